/*
 * Carries the download onto a worker thread: it hands the URL to downloadFile and logs any
 * exception rather than letting it escape the thread.
 */
package com.fenvolin.youshop.update;

class UpdateManager$2 implements Runnable {

    final String url;
    final UpdateManager manager;

    UpdateManager$2(final UpdateManager manager, final String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            UpdateManager.access$3400(manager, this.url);
        } catch (Exception e) {
            UpdateManager.logger.error(e.getMessage(), e);
        }
    }

}
