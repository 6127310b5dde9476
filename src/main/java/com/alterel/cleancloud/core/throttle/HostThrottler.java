package com.alterel.cleancloud.core.throttle;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

/**
 * Defines the access control rule of an url group.
 * The url group is split to a special primary url, and other (backup) urls.
 * The 1st access (0 loop) always uses the primary url,
 * and the following access (1 - n loops) are all based on the url
 *      1 + (current_index + loop) % (backup count)
 *
 */
public class HostThrottler {
    // A host is blocked once it failed maxHits times within hostWindowMs.
    public static int maxHits = 3;
    /**
     * Default window of two minutes, 120000 ms; a failed host stays counted only while it is this
     * recent.
     */
    public static long hostWindowMs = 2 * 60 * 1000;
    public static long defaultWindowMs = 2 * 60 * 1000;

    /**
     * Shared by all instances and keyed by host name, so one throttler's failures block the same
     * host for every other url group; guarded by locking the map itself.
     */
    private static Map<String, Long> hostFailTimes = new TreeMap<>();
    private static Map<String, HostStat> hostHits = new TreeMap<>();

    /**
     * Copied once at class load, so a later change to defaultWindowMs does not move it; zero turns
     * host blocking off.
     */
    private static long defaultExpiryMs = defaultWindowMs;

    private static class HostStat {
        // 首次失败时间
        long firstHitTime;
        // 失败次数
        int hitCount;
    }
    
    // hit 分成不同的 url
    private static class UrlSlot {
        String url = null;
        // 本 url 最近一次是否有问题
        public boolean failed = false;
        // 本 url 的最近一次有问题的时间
        public long failTime = 0;
    }

    protected int currentIndex = 0;
    private UrlSlot[] slots = null;
    private long minLatency = 0;
    private long expiryMs = defaultWindowMs;

    public HostThrottler(String[] urls, long minLatencyMs, long expiryTimeMs) {
        setup(urls, minLatencyMs, expiryTimeMs);
    }

    private void setup(String[] urls, long minLatencyMs, long expiryTimeMs) {
        slots = new UrlSlot[urls.length];
        for(int i = 0; i < urls.length; i++) {
            slots[i] = new UrlSlot();
            slots[i].url = urls[i];
        }

        // The clock is truncated to int and its sign dropped, giving a pseudo-random start index;
        // urls must not be empty or the modulo divides by zero.
        int now = (int)System.currentTimeMillis();
        now = now >= 0 ? now : now * -1;
        currentIndex = now % urls.length;

        minLatency = minLatencyMs;
        expiryMs = expiryTimeMs;
    }

    private UrlSlot pickSlot(int loop) {
        int slotIndex = 0;
        // With one url every loop falls back to the primary, since there are no backups to rotate.
        if (0 != loop && slots.length > 1) {
            // Example: 4 urls, currentIndex 5, loop 2 gives 1 + (7 % 3) = 2; index 0 is never
            // picked for a nonzero loop.
            slotIndex = 1 + ( (currentIndex + loop) % (slots.length - 1) );
        }
        return slots[slotIndex];
    }

    // Gets the URL for the given loop of the current request.
    // For loop = 0, returns the primary URL. For
    // other loops, returns the URL at the following index:
    //      index = 1 + ( (currentIndex + loop) % (slots.length - 1) )
    public String getUrl(int loop) {
        UrlSlot slot = pickSlot(loop);
        return slot.url;
    }

    // Checks whether the url is throttled (not available yet).
    // Used to check if to send request for this url.
    public boolean isThrottled(int loop) {
        // never throttled?
        if (0 == expiryMs) {
            // An expiry of zero disables the per-url rule and the host checks as well.
            return false;
        }

        // picks
        UrlSlot slot = pickSlot(loop);
        boolean throttled = false;

        // check the state
        if (slot.failed) {
            long now = System.currentTimeMillis();
            long diff = now - slot.failTime;

            // if it's not expired, cur request shall be skipped
            if (diff > 0 && diff < expiryMs) {
                throttled = true;
            }
            // else: it's expired, clear it
            else {
                synchronized(slot) {
                    slot.failed = false;
                    slot.failTime = 0;
                }
            }
        }

        if (!throttled) {
            // Host state is consulted only when the slot itself is not throttled.
            throttled = isHostBlocked(slot.url);
        }
        return throttled;
    }

    // check if the host of give url should be rejected.
    // 1, host of the url failed with error -3 recently,
    // 2, host of the url failed too often within hostWindowMs.
    private boolean isHostBlocked(String url)
    {
        boolean blocked = false;
        if(0 == defaultExpiryMs)
        {
            blocked = false;
            return blocked;
        }
        //get host of the url
        String host = null;
        try {
            host = (new URL(url)).getHost();
        } catch (MalformedURLException e) {
            // a malformed url has no host and is never blocked
        }
        if(TextUtils.isEmpty(host))
        {
            blocked = false;
            return blocked;
        }

        // check 'failed recently'
        long now = 0;
        long failTime = 0;
        synchronized(hostFailTimes) {
            // Read under the map lock, then compared outside it, so the entry may change between
            // read and removal.
            Long l = hostFailTimes.containsKey(host) ? hostFailTimes.get(host) : null;
            if(null != l) {failTime = l.longValue();}
        }
        if(0 != failTime)
        {
            now = System.currentTimeMillis();
            long diff = now - failTime;
            // if it's not expired, cur request shall be skipped.
            if(diff > 0 && diff < defaultExpiryMs)
            {
                blocked = true;
            }
            // else: it's expired, clear it
            else
            {
                synchronized(hostFailTimes) {
                    hostFailTimes.remove(host);
                }
            }
        }

        // check 'hit recently' if enabled.
        if(!blocked)
        {
            HostStat hostStat = null;
            synchronized (hostHits) {
                hostStat = hostHits.get(host);
            }
            if(null != hostStat)
            {
                // Reuses the time taken above when it was read, so both checks see the same
                // instant.
                if(0 == now) { now = System.currentTimeMillis(); }
                long diff = now - hostStat.firstHitTime;
                if(diff > 0 && diff < hostWindowMs)
                {
                    // Example: with maxHits 3, three counted failures within two minutes of the
                    // first block the host until the window ends.
                    if(hostStat.hitCount >= maxHits)
                        blocked = true;
                }
                else
                {
                    synchronized (hostHits) {
                        hostHits.remove(host);
                    }
                }
            }
        }
        return blocked;
    }

    // 根据一次网络请求的结果，更新此 url 的 最近一次请求状态，用以进行 slot rule 判断
    public void recordResult(int loop, long latency, int error) {
        // check if this throttler is available for current param.
        if (0 == expiryMs || 0 == minLatency) {
            return;
        }

        // no error?
        if (0 == error) {
            return;
        }

        // check latency
        if (error != -3 && error != -6 && latency <= minLatency) {
            return;
        }

        UrlSlot slot = pickSlot(loop);
        long now = System.currentTimeMillis();
        synchronized(slot) {
            slot.failed = true;
            slot.failTime = now;
        }

        String host = null;
        try {
            host = (new URL(slot.url)).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(host))
        {
            return;
        }

        // error -3: block the whole host
        if(-3 == error)
        {
            synchronized(hostFailTimes) {
                hostFailTimes.put(host, Long.valueOf(now) );
            }
        }
        else
        {
            synchronized (hostHits) {
                HostStat hostStat = hostHits.get(host);
                if(null == hostStat)
                {
                    hostStat = new HostStat();
                    hostStat.firstHitTime = now;
                    hostStat.hitCount = 1;
                    hostHits.put(host, hostStat);
                }
                else {
                    long diff = now - hostStat.firstHitTime;
                    // A hit outside the window restarts the count at 1 from now rather than adding
                    // to a stale window.
                    if(diff > 0 && diff < hostWindowMs)
                    {
                        hostStat.hitCount++;
                    }
                    else
                    {
                        hostStat.firstHitTime = now;
                        hostStat.hitCount = 1;
                    }
                }
            }
        }
    }

}
