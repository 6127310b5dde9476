// Stand-in for the VPN SDK's (not served) logged-in user; the app reads none of its fields.
package com.anchorfree.hydrasdk.api.response;

public class User {
}
