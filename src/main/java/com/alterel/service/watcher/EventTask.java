package com.alterel.service.watcher;

/**
 * Checks one finished file off the observer's thread and suggests compressing it when it is a
 * large video.
 */
class EventTask implements Runnable {
    private final VideoObserver observer;
    private final String path;
    private final int event;

    EventTask(VideoObserver observer, String path, int event) {
        this.observer = observer;
        this.path = path;
        this.event = event;
    }

    @Override
    public void run() {
        if (observer.isCompressCandidate(path)) {
            observer.notifyCompressSuggestion();
        }
    }
}
