package normeRo;

import android.content.Context;

import com.getpebble.android.kit.PebbleKit;
import com.getpebble.android.kit.util.PebbleDictionary;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Sends the header and then each plan item one at a time, sending the next only after the previous
 * one is acknowledged.
 */
public class TransactionTracker {
	//Context
	private Context appContext = null;
	//Handler for nack determination from pebble
	public static NackReceiver localNackReceiver = null;
	//Handler for ack confirmation from the pebble
	public static AckReceiver localAckReceiver = null;
	//state of the transactor - tells us what we've done so can determine if there is something happening
	public Boolean bTxStarted = false;
	
	//app id of the target
	private UUID pebAppId = null;
	
	//index of the next plan item to send
	public int nTransactionID = 0;
	
	//manually incremented transaction ids
	public  static int nTransactionID2 = 0;
	/**
	 * nTransactionID2 is static, so it is shared by all trackers and keeps counting across plans,
	 * while nTransactionID restarts only with a new tracker.
	 */
	public  static int nTransactionID3 = 0;
	
	//the last transaction that was sent
	private int nLastSentTransID = 0;
	
	//tracking flags for sent transactions
	private Boolean bHeaderComplete = false;
	private Boolean bLastTransComplete = false;
	
	//current state of the transaction sequence
	public txState transState = txState.TX_STATE_NONE;
	
	//arraylist of items to send - consists of tuples that relate to training ids
	ArrayList<PebbleDictionary> alPlanItems = null;
	
	//manage states
	public enum txState {
		TX_STATE_NONE,
		TX_STATE_HEADER_SENT,
		TX_STATE_HEADER_ACK,
		TX_STATE_PLAN_SENT,
		TX_STATE_PLAN_ACK
	}
	
	//constructor
	public TransactionTracker(Context paramAppContext)
	{
		//Set the application context in order to be able to launch ack and nack and 
		//other things like start the pebble app
		appContext = paramAppContext;
	}
	
	//method to start the transaction receivers -  nacks and acks
	public void startTransaction(UUID paramUUID)
	{
		// Must run before SendPlan, because sending uses pebAppId and the receivers handle only
		// acks for this app.
		pebAppId = paramUUID;
		// The receivers of an earlier plan stop listening, so its acks send nothing more.
		stopReceivers();
		
		//create the receivers
		localAckReceiver = new AckReceiver(pebAppId, this);
		localNackReceiver = new NackReceiver(pebAppId, this);
		
	    // Starts the watch app before the handlers are registered; the header sent later goes to
	    // this same app id.
	    PebbleKit.startAppOnPebble(appContext, pebAppId);
	    
	    //register the actual receivers in the app context
	    PebbleKit.registerReceivedAckHandler(appContext, localAckReceiver);
	    
	    PebbleKit.registerReceivedNackHandler(appContext, localNackReceiver);
	  
	    transState = txState.TX_STATE_NONE;
	    
	    //flag the fact that the transactions were started.
	    bTxStarted = true;

	}
	
	//send the plan object to the pebble
	//telling both the header and the planitems so the transactor needs to know the difference
	public void SendPlan(PebbleDictionary pdHead,ArrayList<PebbleDictionary> paramPlanItems)
	{
		//prepare the plan items which will be sent in a serial transaction
		alPlanItems = paramPlanItems;
		
		//set the starting state as a precursor
		transState = txState.TX_STATE_HEADER_SENT;
		
		//send the header
		PebbleKit.sendDataToPebbleWithTransactionId(appContext, pebAppId, pdHead,0);
		
		//Not sending anything else as we need to wait for the ack handler

	}
	
	/**
	 * Sends the item at index nTransactionID and then advances the counters; when every item is
	 * sent it clears bTxStarted and stops the receivers, so an extra ack after the last item does
	 * nothing.
	 */
	public void SendNextPlanItem()
	{
		// Throws a NullPointerException if SendPlan has not set alPlanItems yet.
		if (nTransactionID < alPlanItems.size()){
			//pull the next plan item off the list
			PebbleDictionary pdItem = alPlanItems.get(nTransactionID);
			//make sure the state shows what we sent
			transState = txState.TX_STATE_PLAN_SENT;
			//sending the next plan
			PebbleKit.sendDataToPebbleWithTransactionId(appContext, pebAppId, pdItem,nTransactionID2);
			
			//for tracking
			System.out.println("test: " + nTransactionID + " size " + alPlanItems.size() + " ID: " + nTransactionID2);
			//increment plan item counter
			nTransactionID++;
			nTransactionID2++;
		}
		else
		{
			bTxStarted = false;
			stopReceivers();
		}

	}

	private void stopReceivers()
	{
		if (localAckReceiver != null)
		{
			appContext.unregisterReceiver(localAckReceiver);
			appContext.unregisterReceiver(localNackReceiver);
			localAckReceiver = null;
			localNackReceiver = null;
		}
	}

	//Implement Handler for Acks
	public class AckReceiver extends PebbleKit.PebbleAckReceiver {
		//reference to the parent class to make sure you have the variables required to manage the process
		TransactionTracker ttParent = null;
		
        /**
         * Listens only for acks from the given app; the parent reference gives access to the
         * tracker's state and sending.
         */
        protected AckReceiver(UUID appUuid, TransactionTracker paramTTParent) {
			super(appUuid);
			ttParent = paramTTParent;
		}

		//ack only tells you the id of where you are
		@Override
		public void receiveAck(Context context, int transactionId) {
            
			
			//increment the state
			switch (ttParent.transState){
			// The header ack starts the first plan item, so nothing is sent until the header is
			// confirmed.
			case TX_STATE_HEADER_SENT:
				
				//update the state
				ttParent.transState = txState.TX_STATE_HEADER_ACK;
			    //start the next item
				ttParent.SendNextPlanItem();
			    
			break;
			
			// Every ack for a plan item sends the next one, making the transfer strictly one item
			// per round trip.
			case TX_STATE_PLAN_SENT:

				//update the state
				ttParent.transState = txState.TX_STATE_PLAN_ACK;
				//start the next item
				ttParent.SendNextPlanItem();
				
			break;
			
			// Acks that arrive in any other state are ignored, which also covers acks received
			// before SendPlan.
			default:
				break;
			}

		
		}

    }
	
	//Implement Handler for Nacks
	public class NackReceiver extends PebbleKit.PebbleNackReceiver {

		//reference to the parent class to make sure you have the variables required to manage the process
		TransactionTracker ttParent = null;

		protected NackReceiver(UUID appUuid, TransactionTracker paramTTParent) {
			super(appUuid);
			
			//keep a reference to the parent
			ttParent = paramTTParent;
		}

		/**
		 * A nack does not resend or change the state, so the item that was refused stays the last
		 * one sent and the transfer stops there.
		 */
		@Override
		public void receiveNack(Context context, int transactionId) {

			
			
		}

    }
}
