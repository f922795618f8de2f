/*
 * Passes its three public fields to mainWnd.ADownload when run on a thread.
 */
package ACloud.Think;

class GetPictureThread implements Runnable
{
	public String urlStr;
	public String pathStr;
	public long mBullet;
	@Override
	public void run() 
	{
		// Fields must be assigned before the thread starts, since they are read here.
		mainWnd.ADownload(urlStr, pathStr, mBullet);
	}
}
