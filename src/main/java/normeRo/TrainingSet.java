package normeRo;

/**
 * One planned set; nSeq stays -1 when the no-argument constructor is used.
 */
public class TrainingSet {
	//sequence of the set - used for tracking between set and phone
	int nSeq = -1;
	//how many reps are expected for the set
	int nPlannedReps = 0;
	//weight to do the reps at
	int nPlannedLoad = 0;
	//unique plan the set ID used to track the row in parse
	int nPlanExSetID = 0;
	
	//Constructor with no parameters
	public TrainingSet() {
	}
	
	//Constructor required for setting up a set
	public TrainingSet(int paramSeq, int paramPlannedReps, int paramPlannedLoad, int paramPlanExSetID){
		// The values are stored as given and sent unchanged as 32-bit ints in keys 20 to 23.
		nSeq = paramSeq;
		nPlannedReps = paramPlannedReps;
		nPlannedLoad = paramPlannedLoad;
		nPlanExSetID = paramPlanExSetID;
	}

}
