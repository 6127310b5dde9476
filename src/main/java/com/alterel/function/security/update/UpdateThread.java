/*
 * Named worker thread that runs the owner's updateTask, which the owner must assign before start.
 */
package com.alterel.function.security.update;

class UpdateThread extends Thread {

    final LibUpdateDialog owner;

    UpdateThread(LibUpdateDialog owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateTask.start();
    }
}
