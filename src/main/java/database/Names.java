/*
 * A plain data holder whose fields cover several kinds of records: named items with a status,
 * exercises with their break and load settings, tag-to-exercise links, and pebble sets. Each
 * constructor fills only its own subset, and the other fields stay null, or 0 for the ints. The
 * getters and setters read and write the fields directly, with no checks.
 */
package database;

public class Names {

	/**
	 * Set by the constructors that take an int id first, and by setID.
	 */
	int id;
	String Name, status, bodyGroup, exerciseType, breakType, loadName,
			loadIncrement, breakduration, tag_id;
	String tag_name, exercise_id, exercise_name, custom, createdate, user_id;
	String pebble_set_Id, pebble_ex_id, pebble_set_rep, pebble_set_value,
			duration, matchDate;
	/**
	 * Set by the pebble constructor and by setPebbleSetrep.
	 */
	int target_load;

	// constructor
	public Names(int id, String _name) {
		// Only Name and id are set; every other field stays null or 0.
		this.Name = _name;
		this.id = id;

	}

	// constructor2
	public Names(int id, String _name, String _status) {
		this.Name = _name;
		this.id = id;
		this.status = _status;

	}

	// constructor3
	public Names(String _tag_id, String _tag_name, String _exercise_id,
			String _exercise_name, String _loadName, String _loadIncrement) {
		// Links a tag to one exercise together with its load settings; Name and id are not set.
		this.tag_id = _tag_id;
		this.tag_name = _tag_name;
		this.exercise_id = _exercise_id;
		this.exercise_name = _exercise_name;
		this.loadName = _loadName;
		this.loadIncrement = _loadIncrement;
	}

	// constructor4
	public Names(String _tag_id, String _tag_name, String _exercise_id,
			String _exercise_name, String _custom, String _breakType,
			String _exerciseType, String _loadIncrement,
			String _breakDuration, String _loadName, String _bodyGroup) {
		// Stores the parameters in a different order from the one they are declared in: for
		// example, the ninth argument becomes breakduration and the tenth becomes loadName.
		this.tag_id = _tag_id;
		this.tag_name = _tag_name;
		this.exercise_id = _exercise_id;
		this.exercise_name = _exercise_name;
		this.custom = _custom;
		this.breakType = _breakType;
		this.exerciseType = _exerciseType;
		this.loadIncrement = _loadIncrement;
		this.breakduration = _breakDuration;
		this.loadName = _loadName;
		this.bodyGroup = _bodyGroup;
	}

	public Names(int id, String _name, String _bodyGroup, String _exerciseType,
			String _breakType, String _loadName, String _loadIncrement,
			String _breakDuration, String _user_id) {
		// The only constructor that sets user_id together with the exercise settings; the tag
		// fields stay null.
		this.Name = _name;
		this.id = id;
		this.bodyGroup = _bodyGroup;
		this.exerciseType = _exerciseType;
		this.breakType = _breakType;
		this.loadName = _loadName;
		this.loadIncrement = _loadIncrement;
		this.breakduration = _breakDuration;
		this.user_id = _user_id;
	}

	// pebble set constructor
	public Names(String _user_id, String _setId, String _set_rep,
			String _set_value, String _exId, int _target_load,
			String _duration, String _matchDate) {
		// Parameter order differs from field order: for example, the fifth argument, _exId,
		// becomes pebble_ex_id, and the sixth, an int, becomes target_load.
		this.user_id = _user_id;
		this.pebble_set_Id = _setId;
		this.pebble_set_rep = _set_rep;
		this.pebble_set_value = _set_value;
		this.pebble_ex_id = _exId;
		this.target_load = _target_load;
		this.duration = _duration;
		this.matchDate = _matchDate;
	}

	// getting ID
	public int getID() {
		return this.id;
	}

	// setting id
	public void setID(int id) {
		this.id = id;
	}

	// getting name
	public String getname() {
		return this.Name;
	}

	// setting name
	public void setName(String name) {
		this.Name = name;
	}

	// getting user id
	public String getUserId() {
		return this.user_id;
	}

	// setting user id
	public void setUserId(String name) {
		this.user_id = name;
	}

	// getting status
	public String getstatus() {
		return this.status;
	}

	// setting status
	public void setstatus(String name) {
		this.status = name;
	}

	public String getBodyGroup() {
		return this.bodyGroup;
	}

	public void setBodyGroup(String name) {
		this.bodyGroup = name;
	}

	public String getexerciseType() {
		return this.exerciseType;
	}

	public void setexerciseType(String name) {
		this.exerciseType = name;
	}

	public String getbreakType() {
		return this.breakType;
	}

	public void setBreakType(String name) {
		this.breakType = name;
	}

	public String getLoadName() {
		return this.loadName;
	}

	public void setLoadName(String name) {
		this.loadName = name;
	}

	public String getloadIncrement() {
		return this.loadIncrement;
	}

	public void setLoadIncrement(String name) {
		this.loadIncrement = name;
	}

	public String getbreakDuration() {
		return this.breakduration;
	}

	public void setBreakDuration(String name) {
		this.breakduration = name;
	}

	// getting tag id
	public String getTagId() {
		return this.tag_id;
	}

	// setting tag id
	public void setTagId(String name) {
		this.tag_id = name;
	}

	// getting tag_name
	public String getTagName() {
		return this.tag_name;
	}

	// setting tag_name
	public void setTagName(String name) {
		this.tag_name = name;
	}

	// getting exercise id
	public String getExerciseId() {
		return this.exercise_id;
	}

	// setting exercise id
	public void setExerciseId(String name) {
		this.exercise_id = name;
	}

	// getting exercise name
	public String getExerciseName() {
		return this.exercise_name;
	}

	// setting exercise name
	public void setExerciseName(String name) {
		this.exercise_name = name;
	}

	// getting custom flag
	public String getCustom() {
		return this.custom;
	}

	// setting custom flag
	public void setCustom(String name) {
		this.custom = name;
	}

	// get user id
	public String getPebbleUserIdString() {
		// Reads the same user_id field as getUserId, so both getters return the same value.
		return this.user_id;
	}

	// setting user id
	public void setPebbleUserId(String id) {
		this.user_id = id;
	}

	// getting pebble exercise id
	public String getPebbleExId() {
		return this.pebble_ex_id;
	}

	// setting pebble exercise id
	public void setPebbleExId(String id) {
		this.pebble_ex_id = id;
	}

	// getting pebble set id
	public String getPebbleSetId() {
		return this.pebble_set_Id;
	}

	// setting pebble set id
	public void setPebbleSetId(String id) {
		this.pebble_set_Id = id;
	}

	// getting pebble set rep
	public String getPebbleSetRep() {
		return this.pebble_set_rep;
	}

	// sets the target load
	public void setPebbleSetrep(int id) {
		// Writes the int to target_load. pebble_set_rep is written by setTargetLoad(String) and by
		// the pebble constructor.
		this.target_load = id;
	}

	// getting target load
	public int getTargetLoad() {
		return this.target_load;
	}

	// sets the pebble set rep
	public void setTargetLoad(String id) {
		this.pebble_set_rep = id;
	}

	// getting pebble set value
	public String getPebbleSetVal() {
		return this.pebble_set_value;
	}

	// setting pebble set value
	public void setPebbleSetValue(String id) {
		this.pebble_set_value = id;
	}

	// getting duration
	public String getDuration() {
		return this.duration;
	}

	// setting duration
	public void setdurationValue(String id) {
		this.duration = id;
	}

	// getting create time
	public String CreateTime() {
		// No constructor sets createdate, so this returns null unless setCreateTime was called.
		return this.createdate;
	}

	// setting create time
	public void setCreateTime(String id) {
		this.createdate = id;
	}

	// getting match date
	public String getMatchDate() {
		return this.matchDate;
	}

	// setting match date
	public void setmatcgDate(String id) {
		this.matchDate = id;
	}
}
