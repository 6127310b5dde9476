/*
 * Rotates queued strings through a TextView. queueText stores each new string in a list capped at
 * 512 entries and moves it to the slot just after the read position, so it is shown next. It then
 * makes sure a background ScrollThread is running; that thread posts one entry per pass, waking
 * about every 100 ms, to a Handler that sets the text on the thread that built the scroller. The
 * list, readIndex and writeIndex are shared between threads and guarded by the textList monitor.
 * stop ends the thread, and replaceText ends it, waits for it and then shows a single text
 * directly.
 */
package com.alterel.ui.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TextScroller {
    private TextView textView = null;
    /**
     * Last queued text; queueText ignores an exact repeat of it, so the same string queued twice
     * in a row is stored once.
     */
    private CharSequence currentText = null;
    private ArrayList<String> textList = null;
    /**
     * Slot overwritten next once the list is full; it wraps to 0.
     */
    private int writeIndex = 0;
    /**
     * Slot of the entry most recently posted by the thread, advanced by nextIndex.
     */
    private int readIndex = 0;

    private ScrollThread scrollThread = null;
    private MessageHandler handler = null;

    private class ScrollThread extends Thread {
        private boolean stopped = false;

        @Override
        public synchronized void run() {

            // Without a TextView the thread ends at once.
            if (textView == null) {
                return;
            }

            synchronized (textList) {
                // post the first item before waiting.
                postItem(nextIndex());
                // Each pass waits up to 100 ms, or less if notified, and then posts at most one
                // entry.
                while (!stopped) {
                    try {
                        long whenOneBegin = SystemClock.uptimeMillis();
                        textList.wait(100);
                    } catch (InterruptedException e) {
                    }

                    // sleep finished.
                    // keep waiting while the list is short and fully consumed.
                    if (textList.size() < 5 && readIndex == textList.size() - 1) {
                        // With fewer than 5 entries the rotation pauses on the last one instead of
                        // wrapping; e.g. with A then B queued, it shows A, then B, and idles until
                        // a third text arrives.
                        continue;
                    }

                    int nextIndex;
                    do {
                        long tmpLong = SystemClock.uptimeMillis();

                        // get next queued text
                        nextIndex = nextIndex();

                        // check if it still remains something to do.
                        if (stopped == true) {
                            // A stop seen here skips the post, and the outer while then exits on
                            // the same flag.
                            break;
                        }

                        // post the text
                        postItem(nextIndex);

                    } while (false);

                    // retry
                }
                // Clearing on exit drops every stored text, so texts queued afterwards start a
                // fresh list.
                textList.clear();
            }

        }

        public void requestStop() {
            // Only sets the flag; the callers then call notifyAll on textList to cut the current
            // wait short.
            stopped = true;
        }

        private void postItem(int index) {
            // An index out of range, such as 0 on an empty list, posts nothing.
            if (index >= 0 && index < textList.size()) {
                String text = textList.get(index);
                postText(text);
            }
        }
    }

    /**
     * The Handler is created here, so it binds to the looper of the constructing thread, which
     * must have one; setText then runs on that thread.
     */
    public TextScroller(TextView tv) {
        textView = tv;
        textList = new ArrayList<String>();
        handler = new MessageHandler(this);
    }

    private void ensureThread() {
        // A thread can be started only once, so a terminated one is replaced; a new or still
        // running one is kept.
        if (scrollThread == null || scrollThread.getState() == Thread.State.TERMINATED) {
            scrollThread = new ScrollThread();
        }
    }

    public void queueText(String text) {
        // 检测是不是已经加载过这个文字
        if (currentText != null && currentText.equals(text)) {
            return;
        }
        synchronized (textList) {
            currentText = text;
            int index;
            // When full, slots are overwritten in ring order starting at writeIndex; e.g. the
            // 513th text goes to slot 0 and the 514th to slot 1.
            if (textList.size() >= 512) {
                // circle
                if (writeIndex >= textList.size()) {
                    writeIndex = 0;
                }
                index = writeIndex;
                // replace
                textList.set(writeIndex++, text);
            } else {
                // append
                textList.add(text);
                index = textList.size() - 1;
            }
            // Moves the new text to the slot right after readIndex, so it is shown before older
            // entries.
            swapSlot(index);
            ensureThread();
        }
        try {
            // A thread is started once; after it has run and ended, ensureThread replaces it with a
            // new one.
            if (Thread.State.NEW == scrollThread.getState()) {
                scrollThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the new entry with the slot after readIndex, wrapping to 0. E.g. with size 6,
     * readIndex 2 and the new text at 5, slots 3 and 5 trade places: the new text shows next and
     * the old slot-3 text moves to slot 5.
     */
    private void swapSlot(int index) {
        if (index < 0 || index >= textList.size()) {
            return;
        }
        int swapIndex = readIndex + 1;
        if (swapIndex >= textList.size()) {
            swapIndex = 0;
        }
        if (index == swapIndex) {
            return;
        }
        String swapText = textList.get(swapIndex);
        textList.set(swapIndex, textList.get(index));
        textList.set(index, swapText);
    }

    public void stop() {
        if (scrollThread != null) {
            scrollThread.requestStop();
            synchronized (textList) {
                textList.notifyAll();
            }
        }
    }

    /**
     * A thread that was never started is left alone. A started one is told to stop, woken and
     * joined, and only then is text posted once; the next queueText starts a new thread.
     */
    public void replaceText(CharSequence text) {
        ensureThread();
        boolean alive = true;
        try {
            alive = Thread.State.NEW != scrollThread.getState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (alive) {
            scrollThread.requestStop();
            synchronized (textList) {
                textList.notifyAll();
            }
            try {
                // Because the join finishes before the post below, anything the old thread sent is
                // already queued ahead of this text, so this text is the one left showing.
                scrollThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        postText(text);
    }

    /**
     * Advances readIndex under the textList lock and wraps it to 0; on an empty list it stays 0.
     */
    private int nextIndex() {
        synchronized (textList) {
            readIndex++;
            if (readIndex >= textList.size()) {
                readIndex = 0;
            }
        }
        return readIndex;
    }

    private static class MessageHandler extends Handler {
        /**
         * Weak reference, so queued messages don't keep the TextScroller alive; once it has been
         * collected, messages are ignored.
         */
        private WeakReference<TextScroller> m;

        MessageHandler(TextScroller i) {
            m = new WeakReference<TextScroller>(i);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null)
                return;
            if (m == null) {
                return;
            }
            TextScroller i = m.get();
            // what 0 is the only message type; postText sends it with the text under the key info.
            if (msg.what == 0 && i != null) {
                Bundle d = msg.getData();
                i.textView.setText(d.getCharSequence("info"));
            }
        }
    }

    private void postText(CharSequence text) {
        if (text == null) {
            return;
        }
        Message m = Message.obtain();
        m.what = 0;
        Bundle d = new Bundle();
        d.putCharSequence("info", text);
        m.setData(d);
        // Each call sends a new message, so texts are shown in the order they were sent, on the
        // handler's thread.
        handler.sendMessage(m);
    }
}
