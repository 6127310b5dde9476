// Stand-in for the MoPub SDK (com.mopub.mobileads), an ad network not rebuilt here: called
// members only. The first commit never loads or shows it.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
