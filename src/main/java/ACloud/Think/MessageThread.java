/*
 * Runs a worker thread that drains a message queue reached through mainWnd.mQueue and turns each
 * message into a call on mainWnd. Other threads add work with Send, which appends, or with Post,
 * which first discards queued messages of the same what so only the newest of that kind is left.
 * run takes one message at a time under the queue's lock and handles it after releasing the lock,
 * sleeping 10 ms when the queue is empty. Cases 10 and 15 also measure the window's visible frame
 * and keep mainWnd's screen size fields in step with orientation.
 */
package ACloud.Think;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;

class MessageThread extends Thread 
{
	 /**
	  * Dispatches on msg.what. A missing Bundle key reads as 0 through getLong. Any exception is
	  * logged, so a failing handler drops only that message and the loop keeps running.
	  */
	 public void handleMessage(Message msg) 
	 {
	     try 
	     {
	         Bundle b=msg.getData();
           
	         // Values with no case, such as 13, match nothing and are dropped without any call.
	         switch (msg.what) 
	         {  
	                 // AssetInit runs before AppInit, which gets gRootPath as it stands when this
	                 // message is handled.
	                 case 0: 
	                   mainWnd.AssetInit();
	                   mainWnd.AppInit(mainWnd.gRootPath);  
	                   break;
	                 case 1: 
	                	 mainWnd.OnClick(b.getLong("Id"));    
	                	 break;
	                 case 2: 
	                     mainWnd.OnGotFocus(b.getLong("Id"));    
	                     break;
	                 case 3: 
	                     mainWnd.OnMouseDown(b.getLong("Id"),b.getLong("X"),b.getLong("Y"));    
	                     break;
	                 case 4:
	                	 // Every value is read as a long, so a sender that omits a key passes 0
	                	 // for that argument.
	                	 mainWnd.OnKey(b.getLong("Id"), b.getLong("Action"), b.getLong("KeyCode"), b.getLong("ScanCode"), b.getLong("Shift"));	                	 
	                     break;
	                 case 5: 
	                     mainWnd.OnSelChange(b.getLong("Id"),b.getLong("Position"));    
	                     break;
	                 case 6: 
	                     mainWnd.OnTimer(b.getLong("Id"));    
	                     break;
	                 case 7: 
	                     mainWnd.OnMouseMove(b.getLong("Id"),b.getLong("X"),b.getLong("Y"));    
	                     break;
	                 case 8: 
	                     mainWnd.OnMouseUp(b.getLong("Id"),b.getLong("X"),b.getLong("Y"));    
	                     break;
	                 case 9: 
	                     mainWnd.AppButtonClick(b.getString("ButtonName")); 
	                     break;
	                 case 10: 	                	 
	                 {
	                     // The app is resumed before measuring, and the frame is read only after
	                     // that call returns.
	                     mainWnd.AppResume();
	                     
	             		 Rect frame = new Rect();
	             		 int count = 0;
	             		 
	             		 // wait until the visible frame reflects the new width
	             		 while (count < 100)
	             		 {
	             			mainWnd.thisActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	             			if (frame.right - frame.left != mainWnd.gScreenWidth) break;
	             			sleep(10);  
	             			count ++;
	             		 }
	                     
	                     // The measured size is stored first and may be replaced below by a cached
	                     // size for the same orientation.
	                     mainWnd.gScreenWidth = frame.right - frame.left;
	                     mainWnd.gScreenHeight = frame.bottom - frame.top;
	                     
	                     // Width less than height counts as portrait, and a square frame is taken
	                     // as landscape.
	                     if (mainWnd.gScreenWidth < mainWnd.gScreenHeight)
	                     {
	                    	 // The first portrait frame is cached and later portrait passes report
	                    	 // the cached size instead of the fresh one. Example: a first frame of
	                    	 // 1080x1794 is cached, and a later 1080x1700 frame still yields
	                    	 // 1080x1794.
	                    	 if (mainWnd.gPortait == null)
	                    	 {
	                    		 mainWnd.gPortait = new Rect();
	                    		 mainWnd.gPortait.left = frame.left;
	                    		 mainWnd.gPortait.top = frame.top;
	                    		 mainWnd.gPortait.right = frame.right;
	                    		 mainWnd.gPortait.bottom = frame.bottom;	                    		 
	                    	 }
	                    	 else
	                    	 {
	                    		 mainWnd.gScreenWidth = mainWnd.gPortait.right - mainWnd.gPortait.left;
	                    		 mainWnd.gScreenHeight = mainWnd.gPortait.bottom - mainWnd.gPortait.top;	                    		 
	                    	 }
	                     }
	                     else
	                     {
	                    	 // Landscape works the same way with its own cache, so each
	                    	 // orientation keeps the size from its first measurement.
	                    	 if (mainWnd.gLanscape == null)
	                    	 {
	                    		 mainWnd.gLanscape = new Rect();
	                    		 mainWnd.gLanscape.left = frame.left;
	                    		 mainWnd.gLanscape.top = frame.top;
	                    		 mainWnd.gLanscape.right = frame.right;
	                    		 mainWnd.gLanscape.bottom = frame.bottom;	                    		 
	                    	 }
	                    	 else
	                    	 {
	                    		 mainWnd.gScreenWidth = mainWnd.gLanscape.right - mainWnd.gLanscape.left;
	                    		 mainWnd.gScreenHeight = mainWnd.gLanscape.bottom - mainWnd.gLanscape.top;	                    		 
	                    	 }                    	 
	                     }
	                     // Receives the cached size whenever one exists for the current
	                     // orientation, not always the frame just read.
	                     mainWnd.OnOrientation(mainWnd.gScreenWidth, mainWnd.gScreenHeight);
	        
	                     break;
	                 }
	                 case 11: 
	                     mainWnd.AppPause();  
	                     break;
	                 case 12: 
	                     mainWnd.OnLongClick(b.getLong("Id"));   
	                     break;
	                 case 14: 
	                     mainWnd.OnSearchRequested();
	                     break;
	                 case 15: 
	                 {
	                	 // Repeats the case 10 measurement and caching, but without calling
	                	 // AppResume first.
	                	 Rect frame=new Rect();
                 		 int count=0;
                 		 
                 		 // wait until the visible frame reflects the new width
                 		 while(count<100)
                 		 {
                 			mainWnd.thisActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                 			if(frame.right-frame.left!=mainWnd.gScreenWidth) break;
                 			sleep(10);  
                 			count++;
                 		 }
                         
                         mainWnd.gScreenWidth=frame.right-frame.left;
                         mainWnd.gScreenHeight=frame.bottom-frame.top;
                         
                         if(mainWnd.gScreenWidth<mainWnd.gScreenHeight)
                         {
                        	 if(mainWnd.gPortait==null)
                        	 {
                        		 mainWnd.gPortait=new Rect();
                        		 mainWnd.gPortait.left=frame.left;
                        		 mainWnd.gPortait.top=frame.top;
                        		 mainWnd.gPortait.right=frame.right;
                        		 mainWnd.gPortait.bottom=frame.bottom;	                    		 
                        	 }
                        	 else
                        	 {
                        		 mainWnd.gScreenWidth=mainWnd.gPortait.right-mainWnd.gPortait.left;
                        		 mainWnd.gScreenHeight=mainWnd.gPortait.bottom-mainWnd.gPortait.top;	                    		 
                        	 }
                         }
                         else
                         {
                        	 if(mainWnd.gLanscape==null)
                        	 {
                        		 mainWnd.gLanscape=new Rect();
                        		 mainWnd.gLanscape.left=frame.left;
                        		 mainWnd.gLanscape.top=frame.top;
                        		 mainWnd.gLanscape.right=frame.right;
                        		 mainWnd.gLanscape.bottom=frame.bottom;	                    		 
                        	 }
                        	 else
                        	 {
                        		 mainWnd.gScreenWidth=mainWnd.gLanscape.right-mainWnd.gLanscape.left;
                        		 mainWnd.gScreenHeight=mainWnd.gLanscape.bottom-mainWnd.gLanscape.top;	                    		 
                        	 }                    	 
                         }
                         mainWnd.OnOrientation(mainWnd.gScreenWidth, mainWnd.gScreenHeight);	                	 
	                	 	                	 
	                	 break;
	                 }
	                 case 16: // scrollView
	                	 // This case reads the key "ID" in upper case, while the other cases read
	                	 // "Id", so a sender must use "ID" here.
	                	 mainWnd.OnScroll(b.getLong("ID"));                	 
	                	 break;	                	 
	         }	         
	     }
	     catch(Exception e) 
	     {
	         // Also catches the InterruptedException that sleep can throw, so an interrupt during
	         // the frame polling ends only this message.
	         Log.e("MessageThread", "message " + msg.what + " failed", e);
	     }		     
	 }
	 
	 public void Send(Message msg)
	 {  
		 // Holds the same lock that run and Post use, so appends never interleave with a poll or a
		 // Post scan. If offer throws, the message is lost with no log.
		 synchronized (mainWnd.mQueue)		 
		 {
			 try 
			 {
				 mainWnd.mQueue.offer(msg);			
			 }
			 catch(Exception e) 
		     {   	 
		     }
		 }			
	 }
	 
	 // drops any queued message of the same kind before queuing this one
	 public void Post(Message msg)
	 {
		 synchronized (mainWnd.mQueue)
		 {
			 try 
			 {
				 // Removal goes through the queue rather than the iterator, so after each removal
				 // the scan restarts from the head instead of continuing with the old iterator.
				 Iterator<Message> iter = mainWnd.mQueue.iterator();  
	             while (iter.hasNext())
	             {  
	                 Message m = iter.next();
	                 if (m.what == msg.what)
	                 {
	                	 mainWnd.mQueue.remove(m);
	                	 iter = mainWnd.mQueue.iterator();
	                 }
	             } 	
	        	 			 
				 // The new message goes to the tail, so it is handled after any messages of other
				 // kinds that were already queued.
				 mainWnd.mQueue.offer(msg);			
			 }
			 catch(Exception e) 
		     {   	 
		     }			 
		 }
	 }
	
	 @Override
	 public void run() 
	 {
		 while(true)
		 {
			 Message msg=null;
			 // The lock is held only for the poll, so threads calling Send or Post never wait
			 // while a message is being handled.
			 synchronized (mainWnd.mQueue)
			 {
				 try 
			     {            
					 msg=mainWnd.mQueue.poll();			
			     }
				 catch(Exception e) 
			     {   	 
			     }
			 }				
	
			 if(msg!=null)
			 {				 				 
				 // Messages are handled one at a time on this thread, in the order they leave the
				 // queue.
				 handleMessage(msg);				  	  
			 }
			 else
			 {
				 try
				 {
					 // With an empty queue the thread checks again every 10 ms and never exits the
					 // loop.
					 sleep(10);			
				 }
				 catch(Exception e) 
				 {		 
				 }
			 }
		 }
	 }



}
