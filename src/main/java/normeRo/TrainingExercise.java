package normeRo;

import java.util.ArrayList;

public class TrainingExercise {
	//Arraylist for the sets on this exercise
	ArrayList<TrainingSet> alSets = new ArrayList<TrainingSet>();
	
	//sequence number of this exercise
	int nSeq = 0;
	//counter used to assign sequence numbers to new exercises
	public static int SeqTracker = 0;
	
	//Exercise type enum - used for determining phone and pebble app behavior
    public enum ex_type {
    	EXERCISE_EFFORT(1),
    	EXERCISE_TIMED(2);
        private int Value;
        private ex_type(int nVal) {
            Value = nVal;
        }
        public int getValue() {
            return Value;
        }
        public static ex_type forInt(int d) {
            // Maps the wire value back to the enum by position, so wire values must stay 1-based
            // and in declaration order; forInt(2) gives EXERCISE_TIMED, while 0 or 3 throws
            // ArrayIndexOutOfBoundsException.
            return values()[d-1];
        }

    }
    //break type enum - used for determining phone and pebble app behavior
    public enum brk_type {
    	BREAK_TIME(1),
    	BREAK_MANUAL(2),
    	BREAK_RECOVER(3);
        private int Value;
        private brk_type(int nVal) {
            Value = nVal;
        }
        public int getValue() {
            return Value;
        }
        public static brk_type forInt(int d) {
            // Same positional lookup as ex_type.forInt: valid inputs are 1 to 3, so reordering the
            // constants changes which break type each wire value means.
            return values()[d-1];
        }
    }
    
    
    //Start the declaration the variables reflecting the actual plan data that will be mapped to tuples for the pebble
	//exercise type 
    ex_type eType = ex_type.EXERCISE_EFFORT;
    //break type 
    brk_type eBreak = brk_type.BREAK_TIME;
	//name of the exercise 
    String strName = "";
	//planned sets
	int nPlanSets = 0;
	//name of the weight/load field
	String strLoadName = "";
	//increment amount
	int nLoadInc = 0;
	//how long will their break be
	int nBreakDur = 0;

	/*
	 * Constructors for the training exercise. Build the initial exercise data
	 */

	public TrainingExercise()
	{
		
	}
	
	/**
	 * Each call takes the next value of the static SeqTracker, so exercises built after a reset
	 * are numbered 0, 1, 2 in construction order; that number links each exercise to its sets on
	 * the watch.
	 */
	public TrainingExercise(String paramName, ex_type paramType, int paramPlanSets, String paramLoadName, 
												int paramLoadInc, brk_type paramBreakType, int paramBreakDur)
	{
		//increment the sequence number which is assigned to the class. Essential for the correct send to the pebble
		nSeq = SeqTracker++;
		
		//exercise and break types as passed in
		eType = paramType;
		eBreak = paramBreakType;
		
		strName = paramName;
		nPlanSets = paramPlanSets;
		strLoadName = paramLoadName;
		nLoadInc = paramLoadInc;
		nBreakDur = paramBreakDur;
	}
	
	/**
	 * The set number is stored as given and sent as key 20 next to the parent exercise's sequence;
	 * nothing checks it for duplicates or range.
	 */
	public void addSet(int paramSetNumber, int paramPlannedReps, int paramPlannedLoad, int paramPlanExSetID )
	{
		TrainingSet tsNew = new TrainingSet(paramSetNumber, paramPlannedReps, paramPlannedLoad, paramPlanExSetID);
		alSets.add(tsNew);
	}
	
}
