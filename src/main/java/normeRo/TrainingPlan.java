package normeRo;

import com.getpebble.android.kit.util.PebbleDictionary;

import java.util.ArrayList;

/**
 * Holds the exercises in send order and turns them into the header and the flat list of
 * dictionaries sent one at a time.
 */
public class TrainingPlan {
	
	//Initialize the array that will hold the list of training exercises that will be sent to the pebble
	ArrayList<TrainingExercise> alExercises = new ArrayList<TrainingExercise>();

	//housekeeping
	public void clearPlan(){
		alExercises.clear();
	}
	
	//add an exercise into the list of all exercises to go to the pebble
	public void addExercise(TrainingExercise teNew){
		alExercises.add(teNew);
	}
	
	//header for the pebble, carries the number of exercises
	public PebbleDictionary getPlanHeader(){
		
		PebbleDictionary pd = new PebbleDictionary();
		
		// Key 1 carries only the exercise count, not the number of dictionaries; a plan of 2
		// exercises with 3 sets each reports 2 although 8 items follow.
		pd.addInt32(1, alExercises.size());

		System.out.println("The alExercise size  " + alExercises.size() + "   :: " + " " + pd.toJsonString());
		return pd;
	}
	
	//build the pebble dictionaries that will be used to carry the plan data to the pebble
	//returns an arraylist of dictionaries, each one representing an exercise or a set
	public ArrayList<PebbleDictionary> getPlanForPebble(){
		
		//reset the exercise sequence counter
		
		TrainingExercise.SeqTracker = 0;
		
		//declare the return object
		ArrayList<PebbleDictionary> retPlan = new ArrayList<PebbleDictionary>();
		
		//Loop through the exercises in the plan
		for (TrainingExercise teItem : alExercises){
			
			//Create a new dictionary (tuple) for each exercise
			PebbleDictionary pdEx = new PebbleDictionary();
			
			//Add the key/value pairs - keys are statically defined
			pdEx.addInt32(10,teItem.nSeq);
			
			// Keys 10 to 17 describe an exercise; the watch tells exercise items from set items by
			// which keys are present, so these numbers must match the watch app.
			pdEx.addString(11, teItem.strName);
			pdEx.addInt32(12,teItem.eType.getValue());
			
			//plan sets
			pdEx.addInt32(13,teItem.nPlanSets);
			
			//name of the weight thing
			pdEx.addString(14,teItem.strLoadName);
			
			//increment amount
			pdEx.addInt32(15,teItem.nLoadInc);
			
			//break type
			pdEx.addInt32(16,teItem.eBreak.getValue());

			//how long will their break be
			pdEx.addInt32(17, teItem.nBreakDur);
			
			//**********//
			//Done adding the tuple for the exercise, so add this tuple to the list 
			//add to array
			retPlan.add(pdEx);
			

			//Loop through all the sets and also send them to the pebble
			for (TrainingSet tsItem : teItem.alSets){
				//Create a dictionary object
				PebbleDictionary pdSet = new PebbleDictionary();

				//Add the reference to the seq of the exercise that this set is for
				pdSet.addInt32(10,teItem.nSeq); 
				
				//set the key/value pairs, keys are statically defined
				pdSet.addInt32(20,tsItem.nSeq); 
				//set reps
				pdSet.addInt32(21,tsItem.nPlannedReps); 
				//weight
				pdSet.addInt32(22, tsItem.nPlannedLoad); 
				//allows to map back to parse id's
				pdSet.addInt32(23,tsItem.nPlanExSetID); 
				//done creating the single object paired fields for this single set
				
				//add the tuple to the overall list
				retPlan.add(pdSet);
				
			    // Runs once per set, printing the whole list built so far, so the output grows
			    // with every set.
			    System.out.println("<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>  " + retPlan.toString() + "  :  " + retPlan.toArray());

			}
		}
				
		//return the complete list and plan
		return retPlan;
	}
	
}
