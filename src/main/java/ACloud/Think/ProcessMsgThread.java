/*
 * Starts a thread with its own Looper and a Handler for it. Message 0 runs ProcessMsgThreadProc
 * with the "ID" long and then quits the looper, so the thread ends after that one job.
 */
package ACloud.Think;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProcessMsgThread extends Thread 
{	
	/**
	 * Stays null until run has created the handler, so a sender must wait for that before posting.
	 */
	public Handler mHandler = null;
	
	public void run() 
	{
		Looper.prepare();
		
        mHandler = new Handler()
        {	
            public void handleMessage(Message msg) 
            {
                super.handleMessage(msg);
                
			    try
			    {
            	    Bundle b = msg.getData();
            	    
            	    if (msg.what == 0) 
                    {  
                        mainWnd.ProcessMsgThreadProc(b.getLong("ID"));
                        Looper.myLooper().quit();                    
                    }
			    }
			    catch(Exception e) 
			    {
			    }    
              
            }
        };

		Looper.loop();
	}

}
