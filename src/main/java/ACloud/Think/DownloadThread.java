/*
 * Runnable that passes its three fields, set beforehand, to mainWnd.ADownload.
 */
package ACloud.Think;

class DownloadThread implements Runnable {
    public String urlStr;
    public String pathStr;
    public long mBullet;

    @Override
    public void run() {
        mainWnd.ADownload(urlStr,pathStr,mBullet);
    }
}
