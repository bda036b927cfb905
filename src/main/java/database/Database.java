/*
 * Keeps training data in a local SQLite database with seven tables: tags, exercises, body groups,
 * a detail table that pairs a tag with a copy of an exercise's settings, the sets of each
 * exercise, rows recorded into pebble_actual_table, and a workout counter. Apart from the
 * autoincrement ids and create_time, every column is created as TEXT, so numbers are stored as
 * strings and read back through Integer.parseInt. Methods share one writable handle held in a
 * field and opened on first need. The list readers walk a Cursor into HashMaps keyed by column
 * name. pebbleValue and getExerciseFromTagId join detail rows to set rows by exercise id to build
 * everything stored under one tag.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import normeRo.TrainingExercise;
import normeRo.TrainingPlan;

/**
 * SQLiteOpenHelper calls onCreate the first time the file is opened, and calls onUpgrade when the
 * stored version is lower than DATABASE_VERSION.
 */
public class Database extends SQLiteOpenHelper {
	/*
	 * Table name and its coloums
	 * Body Group Table
	 */
	public static final String BODY_GROUP_TABLE="Body_Group_Table";
	public static final String BODY_GROUP_ID="id";
	public static final String BODY_GROUP_NAME="name";
	
	// Tags table
	public static final String TAGS_TABLE="Tags_Table";
	/**
	 * tag_id is the INTEGER PRIMARY KEY of Tags_Table, so addTags fails with an exception if it is
	 * given an id that already exists.
	 */
	public static final String TAG_ID="tag_id";
	public static final String TAG_NAME="tag_name";
	/**
	 * ChangeTagStatus moves every row whose status is "1" to "0", so status is kept as the text
	 * "1" or "0", not as a number.
	 */
	public static final String TAG_STATUS="status";
	
	/**
	 * Several constants share one string: EXERCISE_NAME and BODY_GROUP_NAME are both "name", and
	 * ID, BODY_GROUP_ID and EXERCISE_ID are all "id". As ContentValues keys they therefore
	 * overwrite one another.
	 */
	public static final String EXERCISE_NAME="name";
	public static final String EXERCISE_ID="id";
	public static final String EXERCISE_TABLE="Exercise_Table";
	public static final String EXERCISE_BODY_GROUP="body_group";
	public static final String EXERCISE_TYPE="exercise_type";
	public static final String EXERCISE_BREAK_TYPE ="break_type";
	public static final String EXERCISE_LOAD_NAME="load_name";
	public static final String EXERCISE_LOAD_INCREMENT ="load_increment";
	public static final String EXERCISE_BREAK_DURATION ="break_duration";
	public static final String EXERCISE_USER_ID ="user_id";
	
	/**
	 * Detail_table has no key. One row is added for each tag–exercise pairing, holding a copy of
	 * the exercise's name, break, load and body group settings, so a change in Exercise_Table does
	 * not reach existing detail rows.
	 */
	public static final String DETAIL_TABLE="Detail_table";
	public static final String  DETAIL_TAG_ID="tag_id";
	public static final String DETAIL_TAG_NAME="tag_name";
	public static final String DETAIL_EXERCISE_ID="exercise_id";
	public static final String DETAIL_EXERCISE_NAME="exercise_name";
	public static final String DETAIL_CUSTOM="custom";
	public static final String DETAIL_BREAK_DURATION="break_duration";
	public static final String DETAIL_BREAK_TYPE="break_type";
	public static final String DETAIL_EXRECISE_TYPE="exercise_type";
	public static final String DETAIL_BODY_GROUP="body_group";
	public static final String DETAIL_LOAD_INCREMENT ="load_increment";
	public static final String DETAIL_LOAD_NAME="load_name";
	
	/**
	 * set_table links each set to its exercise through exercise_id. set_type holds the unit text
	 * that CheckSetTypes reads to decide between load and time.
	 */
	public static final String SET_TABLE="set_table";

	public static final String  SET_ID="set_id";
	public static final String SET_EXERCISE_ID="exercise_id";
	public static final String SET_REPS="set_reps";
	public static final String SET_VALUE="set_value";
	public static final String SET_TYPE="set_type";
	/**
	 * Has the same string as EXERCISE_LOAD_INCREMENT and DETAIL_LOAD_INCREMENT, so the same key
	 * name appears in three tables.
	 */
	public static final String SET_LOAD_INCREMENT="load_increment";
	
	/**
	 * One row per recorded set. match_date holds a day in "MMM dd yyyy" text and create_time holds
	 * the full timestamp. MatchDateTimeForDetail and getAllDates group rows by match_date.
	 */
	public static final String PEBBLE_TABLE="pebble_actual_table";
	public static final String ID="id";
	public static final String PEBBLE_USER_ID="pebble_user_id";
	public static final String PEBBLE_EXERCISE_ID="pebble_exercise_id";
	public static final String PEBBLE_SET_ID="pebble_set_id";
	public static final String PEBBLE_SET_REP="pebble_set_rep";
	public static final String PEBBLE_SET_VALUE="pebble_set_value";
	public static final String PEBBLE_SET_TARGET_VALUE="pebble_set_target_value";
	public static final String PEBBLE_MATCH_DATE="match_date";
	public static final String PEBBLE_TIME_DURATION="duration";
	public static final String CREATE_TIME="create_time";
	
	/**
	 * workout_table holds one counter row that AddWorkoutCounts replaces on each call.
	 */
	public static final String WORKOUT_TABLE="workout_table";
	public static final String WORKOUT_COUNT="workout_count";
	public static final String WORKOUT_CALCULATION_TABLE="calculation_table";
	
	// database name and version
	public static final String DATABASE_NAME = "121GYM.db";
	/**
	 * Raising this number runs onUpgrade, which drops every table and creates them again.
	 */
	public static final int DATABASE_VERSION = 1;
	/**
	 * Shared handle for all methods. Most of them reopen it through getWritableDatabase when it is
	 * null or closed. Some readers use it as is, so one of the opening methods must run on this
	 * instance before them.
	 */
	SQLiteDatabase sqLiteDatabase = null;

	/**
	 * Creating the helper does not open the file. The first getWritableDatabase call does that,
	 * which in turn runs onCreate or onUpgrade.
	 */
	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table and column names here are written out as literals, so they must be kept in
		// step with the constants above by hand.
		String CREATE_TAGS_TABLE = "CREATE TABLE Tags_Table(tag_id INTEGER PRIMARY KEY AUTOINCREMENT, tag_name TEXT, status TEXT )";
		
		db.execSQL(CREATE_TAGS_TABLE);
		
		// No primary key and id is TEXT, so duplicate exercise ids are accepted. Readers that call
		// Integer.parseInt on this id throw on any row whose id is not numeric.
		String CREATE_EXERCISE_TABLE = "CREATE TABLE Exercise_Table(id TEXT, name TEXT, body_group TEXT, exercise_type TEXT, break_type TEXT, load_name TEXT, load_increment TEXT, break_duration TEXT, user_id TEXT )";

		db.execSQL(CREATE_EXERCISE_TABLE);
		
		String CREATE_BODY_GROUP_TABLE = "CREATE TABLE Body_Group_Table(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT )";

		db.execSQL(CREATE_BODY_GROUP_TABLE);
		
		// Every column is TEXT, including the break, load and exercise type values that
		// pebbleValue later parses as integers.
		String CREATE_DETAIL_TABLE = "CREATE TABLE Detail_table(tag_id TEXT, tag_name TEXT, exercise_id TEXT, exercise_name TEXT,"
				+ " custom TEXT, break_type TEXT, break_duration TEXT, load_increment TEXT, "
				+ "load_name TEXT, exercise_type TEXT, body_group TEXT )";

		db.execSQL(CREATE_DETAIL_TABLE);
		
		String CREATE_SET_TABLE = "CREATE TABLE set_table(set_id TEXT, exercise_id TEXT, set_reps TEXT, set_value TEXT, set_type TEXT, load_increment TEXT )";

		db.execSQL(CREATE_SET_TABLE);
		
		// create_time is filled by getDateTime and match_date by getOnlyMatchDate or by the
		// caller. Only the autoincrement id is numeric.
		String CREATE_PEBBLE_TABLE = "CREATE TABLE pebble_actual_table(id INTEGER PRIMARY KEY AUTOINCREMENT, pebble_user_id TEXT, pebble_exercise_id TEXT, pebble_set_id TEXT, pebble_set_rep TEXT, pebble_set_value TEXT, pebble_set_target_value TEXT, create_time DATETIME, match_date TEXT, duration TEXT )";
		
		db.execSQL(CREATE_PEBBLE_TABLE);
		
		// AddWorkoutCounts writes the counter either as a string or as the int 1. Both are read
		// back through getString and parseInt.
		String CREATE_WORKOUT_TABLE = "CREATE TABLE workout_table(id INTEGER PRIMARY KEY AUTOINCREMENT, workout_count TEXT )";
		db.execSQL(CREATE_WORKOUT_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops must come before onCreate because the CREATE TABLE statements have no IF NOT
		// EXISTS and would fail on a table that still exists. Every stored row is lost.
		db.execSQL("DROP TABLE IF EXISTS " + TAGS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + EXERCISE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS  " + BODY_GROUP_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + DETAIL_TABLE);
		db.execSQL("DROP TABLE IF EXISTS set_table");
		db.execSQL("DROP TABLE IF EXISTS pebble_actual_table");
		db.execSQL("DROP TABLE IF EXISTS workout_table");
		onCreate(db);
	}
	/**
	 * Stores the caller's own id rather than letting SQLite assign one. insertOrThrow throws an
	 * SQLException on a duplicate tag_id.
	 */
	public void addTags(Names names) {
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		ContentValues contentValues = new ContentValues();
		contentValues.put(TAG_NAME, names.getname());
		contentValues.put(TAG_ID,names.getID());
		contentValues.put(TAG_STATUS,names.getstatus());
		sqLiteDatabase.insertOrThrow(TAGS_TABLE, null, contentValues);

	}
	/**
	 * Returns one map per tag with keys tag_id (an Integer), tag_name and status, in the order
	 * SQLite returns them. An empty table gives an empty list.
	 */
	public ArrayList<HashMap<String, Object>> getTags() {
		ArrayList<HashMap<String, Object>> selectedList = new ArrayList<HashMap<String, Object>>();

		String selectQuerty = "SELECT * FROM Tags_Table";

		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuerty, null);
		if (cursor.moveToFirst()) {
			do {

				HashMap<String, Object> selectedData = new HashMap<String, Object>();
				// getString on an INTEGER column returns its text form, which is parsed back to an
				// Integer so callers get a number under tag_id.
				selectedData.put("tag_id",
						Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(TAG_ID))));
				selectedData.put("tag_name",
						cursor.getString(cursor.getColumnIndex(TAG_NAME)));
				selectedData.put("status",
						cursor.getString(cursor.getColumnIndex(TAG_STATUS)));

				selectedList.add(selectedData);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return selectedList;

	}
	/*
	 * Adds an exercise to the exercise table.
	*/
	public void AddAllExercises(Names names)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		// Every column is filled from the Names object as the code stands. Because Exercise_Table
		// has no key, calling this twice with the same id adds two rows.
		ContentValues contentValues = new ContentValues();
		contentValues.put(EXERCISE_ID, names.getID());
		contentValues.put(EXERCISE_NAME, names.getname());
		contentValues.put(EXERCISE_TYPE, names.getexerciseType());
		contentValues.put(EXERCISE_BODY_GROUP, names.getBodyGroup());
		contentValues.put(EXERCISE_BREAK_TYPE, names.getbreakType());
		contentValues.put(EXERCISE_LOAD_NAME, names.getLoadName());
		contentValues.put(EXERCISE_LOAD_INCREMENT, names.getloadIncrement());
		contentValues.put(EXERCISE_BREAK_DURATION, names.getbreakDuration());
		contentValues.put(EXERCISE_USER_ID, names.getUserId());
		
		sqLiteDatabase.insertOrThrow(EXERCISE_TABLE, null, contentValues);		
	}
	/*
	 function to get exerecise details
	*/
	public ArrayList<HashMap<String, Object>> getAllExercises() {
		// Each map has the key "id" holding an Integer and the other columns as raw strings. An
		// empty table returns an empty list.
		ArrayList<HashMap<String, Object>> selectedList = new ArrayList<HashMap<String, Object>>();

		String selectQuerty = "SELECT * FROM "+EXERCISE_TABLE;

		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuerty, null);
		if (cursor.moveToFirst()) {
			do {

				HashMap<String, Object> selectedData = new HashMap<String, Object>();
				// Integer.parseInt throws NumberFormatException on a non-numeric or empty id,
				// which ends the whole call.
				selectedData.put(EXERCISE_ID,
						Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(EXERCISE_ID))));
				selectedData.put("name",
						cursor.getString(cursor.getColumnIndex(EXERCISE_NAME)));
				selectedData.put("body_group",
						cursor.getString(cursor.getColumnIndex(EXERCISE_BODY_GROUP)));
				selectedData.put("exercise_type",
						cursor.getString(cursor.getColumnIndex(EXERCISE_TYPE)));
				selectedData.put("break_type",
						cursor.getString(cursor.getColumnIndex(EXERCISE_BREAK_TYPE)));
				selectedData.put("load_name",
						cursor.getString(cursor.getColumnIndex(EXERCISE_LOAD_NAME)));
				selectedData.put("load_increment",
						cursor.getString(cursor.getColumnIndex(EXERCISE_LOAD_INCREMENT)));
				selectedData.put("break_duration",
						cursor.getString(cursor.getColumnIndex(EXERCISE_BREAK_DURATION)));
				selectedData.put("user_id",
						cursor.getString(cursor.getColumnIndex(EXERCISE_USER_ID)));
				selectedList.add(selectedData);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return selectedList;
	}
	/**
	 * The id is passed as a bound argument. Because the column is TEXT, "7" matches but "07" does
	 * not.
	 */
	public ArrayList<HashMap<String, Object>> getExercisesThroughId(String ids) {
		ArrayList<HashMap<String, Object>> selectedList = new ArrayList<HashMap<String, Object>>();

		String selectQuerty = "SELECT * FROM "+EXERCISE_TABLE+" WHERE "+EXERCISE_ID+" = ?" ;

		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuerty, new String[]{ids});
		if (cursor.moveToFirst()) {
			do {
				String userId = cursor.getString(cursor.getColumnIndex(EXERCISE_USER_ID));
				// Rows whose user_id is the empty string are left out, so only rows with a user id
				// are returned.
				if(!userId.equals("")){
				HashMap<String, Object> selectedData = new HashMap<String, Object>();
				selectedData.put(EXERCISE_ID,
						Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(EXERCISE_ID))));
				selectedData.put("name",
						cursor.getString(cursor.getColumnIndex(EXERCISE_NAME)));
				selectedData.put("body_group",
						cursor.getString(cursor.getColumnIndex(EXERCISE_BODY_GROUP)));
				selectedData.put("exercise_type",
						cursor.getString(cursor.getColumnIndex(EXERCISE_TYPE)));
				selectedData.put("break_type",
						cursor.getString(cursor.getColumnIndex(EXERCISE_BREAK_TYPE)));
				selectedData.put("load_name",
						cursor.getString(cursor.getColumnIndex(EXERCISE_LOAD_NAME)));
				selectedData.put("load_increment",
						cursor.getString(cursor.getColumnIndex(EXERCISE_LOAD_INCREMENT)));
				selectedData.put("break_duration",
						cursor.getString(cursor.getColumnIndex(EXERCISE_BREAK_DURATION)));
				selectedData.put("user_id",
						cursor.getString(cursor.getColumnIndex(EXERCISE_USER_ID)));
				selectedList.add(selectedData);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return selectedList;
	}

	public void AddBodyGroups(Names names)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		ContentValues contentValues = new ContentValues();
		// The explicit id goes into the INTEGER PRIMARY KEY column, so a repeated id makes
		// insertOrThrow throw.
		contentValues.put(BODY_GROUP_ID, names.getID());
		contentValues.put(BODY_GROUP_NAME, names.getname());
	
		sqLiteDatabase.insertOrThrow(BODY_GROUP_TABLE, null, contentValues);		
	}
	/**
	 * Each map has "id" as an Integer and "name". Exercise_Table.body_group refers to these ids,
	 * as FetchExerciseFromBodyGroup and CheckBodyGroup show.
	 */
	public ArrayList<HashMap<String, Object>> getBodyGrtoups() {
		ArrayList<HashMap<String, Object>> selectedList = new ArrayList<HashMap<String, Object>>();

		String selectQuerty = "SELECT * FROM "+BODY_GROUP_TABLE;

		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuerty, null);
		if (cursor.moveToFirst()) {
			do {

				HashMap<String, Object> selectedData = new HashMap<String, Object>();
				selectedData.put(BODY_GROUP_ID,
						Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(BODY_GROUP_ID))));
				selectedData.put("name",
						cursor.getString(cursor.getColumnIndex(BODY_GROUP_NAME)));
				
				selectedList.add(selectedData);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return selectedList;
		
	}
	public void DeleteTag(String id)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Removes only the tag row. Detail rows for this tag stay until DeleteTagFromDetail is
		// called with the same id.
		sqLiteDatabase.delete(TAGS_TABLE, TAG_ID + " = ?",new String[] { id });

	}
	/*
	 * delete exercises  from exercise table
	 */
	public void DeleteAddedExercise(String id)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Removes every Exercise_Table row with this id, and more than one can exist. Detail and
		// set rows for the exercise are not touched.
		sqLiteDatabase.delete(EXERCISE_TABLE, EXERCISE_ID + " = ?",new String[] { id });
		System.out.println("afaf");		
	}
	/*
	 * Renames an exercise in the Detail Table
	 */
	public void ChangeExerciseName(String name, String old_name)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Updates every detail row that has the old name, across all tags. Exercise_Table keeps
		// the old name, so getExerciseID(old_name) still finds the exercise.
		ContentValues contentValues = new ContentValues();
		contentValues.put(DETAIL_EXERCISE_NAME, name);
		sqLiteDatabase.update(DETAIL_TABLE, contentValues, DETAIL_EXERCISE_NAME + " = ?", new String[]{old_name});

		
	}
	public void ChangeTagStatus()
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		ContentValues contentValues = new ContentValues();
		contentValues.put(TAG_STATUS, "0");
		// A bulk reset: every tag whose status is "1" becomes "0" in one statement. Rows with any
		// other status are left as they are.
		sqLiteDatabase.update(TAGS_TABLE, contentValues, TAG_STATUS + " = ?", new String[]{"1"});		
	}
	public String getExerciseID(String name)
	{
		String id ="";
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Looks up by the name column of Exercise_Table, not Detail_table. Names that
		// ChangeExerciseName has changed only in Detail_table will not be found here under the new
		// name.
		String sql= "SELECT * FROM "+EXERCISE_TABLE+" WHERE "+EXERCISE_NAME+" = ? ";
		Cursor cursor =sqLiteDatabase.rawQuery(sql, new String[]{name});
		 if(cursor.moveToFirst())
		 {
			 do
			 {
				 
				 // The loop keeps overwriting id, so the last matching row wins. With no match the
				 // method returns "".
				 id = cursor.getString(cursor.getColumnIndex(EXERCISE_ID));
			 } while (cursor.moveToNext());
		 }
		 cursor.close();
		 System.out.println("Updated Succesfully");
		return id;	
	}
	public void DeleteExerciseFromDetail(String Id)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Deletes every detail row for this exercise under all tags.
		// DeleteExerciseThroughExIDFromDetail runs the same statement.
		sqLiteDatabase.delete(DETAIL_TABLE, DETAIL_EXERCISE_ID + " = ?",new String[] { Id });	
		
	}
	public void DeleteTagFromDetail(String Id)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Removes the tag's pairings with all of its exercises. Passing the tag's id here and to
		// DeleteTag removes the tag completely.
		sqLiteDatabase.delete(DETAIL_TABLE, DETAIL_TAG_ID + " = ?",new String[] { Id });		
	}
	public void DeleteAllTAbles()
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Deletes rows but keeps the schema. For the AUTOINCREMENT tables SQLite does not reuse
		// old ids, so later tags, body groups, pebble rows and workout rows continue numbering
		// from where they were.
		sqLiteDatabase.delete(BODY_GROUP_TABLE, null, null);
		sqLiteDatabase.delete(EXERCISE_TABLE, null, null);
		sqLiteDatabase.delete(TAGS_TABLE, null, null);
		sqLiteDatabase.delete(SET_TABLE, null, null);
		sqLiteDatabase.delete(DETAIL_TABLE, null, null);
		sqLiteDatabase.delete(PEBBLE_TABLE, null, null);
		sqLiteDatabase.delete(WORKOUT_TABLE, null, null);
		System.out.println("delete all tables");
		
	}
	public void DeleteExerciseTable()
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Empties Exercise_Table only. Detail_table keeps its copies of the exercise settings.
		sqLiteDatabase.delete(EXERCISE_TABLE, null, null);		
	}
	public void DeleteExerciseThroughExIDFromDetail(String id)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		sqLiteDatabase.delete(DETAIL_TABLE, DETAIL_EXERCISE_ID + " = ?",new String[] { id });
	}
	/*
	 * delete set table according to exercise id
	 */
	public void DeleteSetsThroughExerciseIdFromSetTable(String exID)
	{
		System.out.println("database  + "+exID);
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}		
		// Removes every set of the exercise, so pebbleValue will then build that exercise with a
		// set count of 0.
		sqLiteDatabase.delete(SET_TABLE, SET_EXERCISE_ID + " = ?",new String[] { exID });	
	}
	/*
	 * delete secific set from set table 
	 */
	public void DeleteSetsThroughSetId(String setId)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// set_id is TEXT without a key, so every row sharing this id is deleted.
		sqLiteDatabase.delete(SET_TABLE, SET_ID + " = ?",new String[] { setId });	
	}
	/*
	 * Get exerecise Id from set table
	 */
	public String getExerciseIdThroughSetIdSetTable(String setId)
	{
		String exercise_id = "";
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		// Reads only the exercise_id of the matching rows.
		String query =" SELECT * FROM "+SET_TABLE+" WHERE "+SET_ID+" = ?";
		Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{setId});

		// The last matching row's exercise id is returned, and "" if there is none.
		if(cursor.getCount()>0)
		{
			if(cursor.moveToFirst())
			{
				do
				{
					exercise_id = cursor.getString(cursor.getColumnIndex(SET_EXERCISE_ID));
					
				} while (cursor.moveToNext());
			}
			System.out.println("task completed");
		}
		cursor.close();
		return exercise_id;
	}
	
	public void AddDataInDetail(Names names)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		System.out.println("names    "+names.getstatus());
		// Each Names getter goes to the detail column of the same meaning. The row is the snapshot
		// of exercise settings that pebbleValue and getExerciseFromTagId read back for the tag.
		ContentValues contentValues = new ContentValues();
		contentValues.put(DETAIL_TAG_ID, names.getTagId());
		contentValues.put(DETAIL_TAG_NAME, names.getTagName());
		contentValues.put(DETAIL_EXERCISE_ID, names.getExerciseId());
		contentValues.put(DETAIL_EXERCISE_NAME, names.getExerciseName());
		contentValues.put(DETAIL_CUSTOM, names.getCustom());
		contentValues.put(DETAIL_BREAK_TYPE, names.getbreakType());
		contentValues.put(DETAIL_BREAK_DURATION, names.getbreakDuration());
		contentValues.put(DETAIL_EXRECISE_TYPE, names.getexerciseType());
		contentValues.put(DETAIL_LOAD_INCREMENT, names.getloadIncrement());
		contentValues.put(DETAIL_LOAD_NAME, names.getLoadName());
		contentValues.put(DETAIL_BODY_GROUP, names.getBodyGroup());
		sqLiteDatabase.insertOrThrow(DETAIL_TABLE, null, contentValues);		
	}
	public void addSets(Names names)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		ContentValues contentValues = new ContentValues();
		// The Names fields are reused under other meanings: getTagId supplies set_id, getTagName
		// supplies reps, getExerciseName supplies the set value and getLoadName supplies set_type.
		// Callers must fill Names to match.
		contentValues.put(SET_ID, names.getTagId());
		contentValues.put(SET_EXERCISE_ID, names.getExerciseId());
		contentValues.put(SET_REPS, names.getTagName());
		contentValues.put(SET_VALUE, names.getExerciseName());
		contentValues.put(SET_TYPE, names.getLoadName());
		contentValues.put(SET_LOAD_INCREMENT, names.getloadIncrement());
		sqLiteDatabase.insertOrThrow(SET_TABLE, null, contentValues);		
	}
	public ArrayList<HashMap<String, Object> > getExerciseName()
	{
		// Returns every detail row with all values as raw strings, keyed by the DETAIL_ column
		// names, with no parsing. An empty table gives an empty list.
		ArrayList<HashMap<String, Object> > list = new ArrayList<HashMap<String,Object>>();
		String first_query = "SELECT * FROM "+DETAIL_TABLE;
		
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		Cursor cursor = sqLiteDatabase.rawQuery(first_query, null);
		
		if(cursor.moveToFirst()){
			do{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(DETAIL_TAG_ID,cursor.getString(cursor.getColumnIndex(DETAIL_TAG_ID)));
				map.put(DETAIL_TAG_NAME, cursor.getString(cursor.getColumnIndex(DETAIL_TAG_NAME)));
				map.put(DETAIL_EXERCISE_ID,cursor.getString(cursor.getColumnIndex(DETAIL_EXERCISE_ID)));
				map.put(DETAIL_EXERCISE_NAME,cursor.getString(cursor.getColumnIndex(DETAIL_EXERCISE_NAME)));
				map.put(DETAIL_CUSTOM,cursor.getString(cursor.getColumnIndex(DETAIL_CUSTOM)));
				map.put(DETAIL_EXRECISE_TYPE,cursor.getString(cursor.getColumnIndex(DETAIL_EXRECISE_TYPE)));
				map.put(DETAIL_BREAK_DURATION,cursor.getString(cursor.getColumnIndex(DETAIL_BREAK_DURATION)));
				map.put(DETAIL_BREAK_TYPE,cursor.getString(cursor.getColumnIndex(DETAIL_BREAK_TYPE)));
				map.put(DETAIL_LOAD_NAME,cursor.getString(cursor.getColumnIndex(DETAIL_LOAD_NAME)));
				map.put(DETAIL_LOAD_INCREMENT,cursor.getString(cursor.getColumnIndex(DETAIL_LOAD_INCREMENT)));
				map.put(DETAIL_BODY_GROUP,cursor.getString(cursor.getColumnIndex(DETAIL_BODY_GROUP)));
				
				
				list.add(map);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return list;
		
	}
	/*
	 * Builds the training plan of a tag to send to the pebble.
	 */
	public TrainingPlan pebbleValue(String nm)
	{
		// For each detail row of the tag, builds one TrainingExercise and adds to it the sets
		// found in set_table for that exercise id. The exercises are added to the plan in cursor
		// order.
		TrainingPlan plan = new TrainingPlan();
		String selectQuerty = "SELECT * FROM "+DETAIL_TABLE+" WHERE "+DETAIL_TAG_ID+" = ?";
		Cursor cursor1 ;
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		cursor1 = sqLiteDatabase.rawQuery(selectQuerty, new String[]{nm});
		
		// data fetching is started
		String name = "",loadnm ="";
		TrainingExercise.ex_type extywpe;
		TrainingExercise.brk_type brktype;
		int loadInc =0, brkDu =0;
		// A tag with no detail rows returns an empty TrainingPlan, not null.
		if (cursor1.getCount() > 0) {
			if (cursor1.moveToFirst()) {
				do {
					try {
						name = cursor1.getString(cursor1.getColumnIndex(DETAIL_EXERCISE_NAME));
						loadnm = cursor1.getString(cursor1.getColumnIndex(DETAIL_LOAD_NAME));
						// exercise_type and break_type are stored as numeric text and turned into
						// enum values through forInt, so a non-numeric value throws and lands in
						// the catch below.
						extywpe = TrainingExercise.ex_type.forInt(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(DETAIL_EXRECISE_TYPE))));
						brktype = TrainingExercise.brk_type.forInt(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(DETAIL_BREAK_TYPE))));
						loadInc = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(DETAIL_LOAD_INCREMENT)));
						brkDu = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(DETAIL_BREAK_DURATION)));
						String exid = cursor1.getString(cursor1.getColumnIndex(DETAIL_EXERCISE_ID));
						 
						String stqu =" SELECT * FROM "+SET_TABLE+" WHERE "+SET_EXERCISE_ID+" = ?";
						// A second cursor is opened for each detail row while the first one is
						// still open. This is why cursor2 is closed before the next detail row is
						// read.
						Cursor cursor2 = sqLiteDatabase.rawQuery(stqu, new String[]{exid});
						System.out.println("setCount  "+cursor2.getCount());
						// The set count passed to the constructor is the number of set rows for
						// the exercise, counted before any set is added.
						TrainingExercise exercise = new TrainingExercise(name, extywpe,
								cursor2.getCount(), loadnm, loadInc, brktype,
								brkDu);
						if(cursor2.getCount() > 0)
						{
							if(cursor2.moveToFirst())
							{
								do {
									System.out.println("count    ,  "+(cursor2.getPosition()+1));
									CheckSetTypes(cursor2.getString(cursor2.getColumnIndex(SET_ID)), 0);
									// set_id stays 0 when the stored id is not numeric, and the
									// set is still added with id 0.
									int set_id = 0;
									
									try{
										set_id =Integer.parseInt(cursor2.getString(cursor2.getColumnIndex(SET_ID)));
										System.out.println("Sending exercise sets to pebble watch   The set id is  : "+set_id);
									}catch(Exception e)
									{
										e.printStackTrace();
										System.out.println("Error  DATABSE  "+e.getLocalizedMessage());
									}
									System.out.println("Sending exercise sets to pebble watch  "+(cursor2.getPosition()+1)+"   ,  "+Integer.parseInt(cursor2.getString(cursor2.getColumnIndex(SET_REPS)))+"  RERp  "+Integer.parseInt(cursor2.getString(cursor2.getColumnIndex(SET_VALUE)))+"  value  "+set_id);
									// Set numbers are 1-based cursor positions. For three set rows
									// the calls are addSet(1,…), addSet(2,…) and addSet(3,…), in
									// the order SQLite returns the rows. Reps and value must parse
									// as integers.
									exercise.addSet(cursor2.getPosition()+1,
											Integer.parseInt(cursor2.getString(cursor2.getColumnIndex(SET_REPS))),
											Integer.parseInt(cursor2.getString(cursor2.getColumnIndex(SET_VALUE))),set_id);
								} while (cursor2.moveToNext());
							}
						}
						cursor2.close();
						plan.addExercise(exercise);
						
						
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("exception in pebble value table");
					   
					}
					
				} while (cursor1.moveToNext());
			}
		
		}
		cursor1.close();
		return plan;

	}
	/*
	 * Counts the detail rows of an exercise id
	 */
	public int matchTagsAndExercise(String id)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		// The parameter is compared with the exercise_id column of Detail_table. Each row counted
		// is one pairing of the exercise with a tag, and duplicate pairings count separately.
		String query = "SELECT * FROM "+DETAIL_TABLE+" WHERE "+DETAIL_EXERCISE_ID+" = ?";
		Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{id});
		if(cursor.moveToFirst())
		{
			do{
				cursor.getString(cursor.getColumnIndex(DETAIL_EXERCISE_NAME));
			}while(cursor.moveToNext());
		}
		cursor.close();
		return cursor.getCount();
	}
	/*
	 * Counts the sets of an exercise id
	 */
	public int matchSetid(String setid) {
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		// Despite the parameter name, the value is compared with the exercise_id column, so the
		// count is the number of sets stored for that exercise.
		String query = "SELECT * FROM " + SET_TABLE + " WHERE "
				+ SET_EXERCISE_ID + " = ?";
		Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{setid});
		if (cursor.moveToFirst()) {
			do {
				cursor.getString(cursor
						.getColumnIndex(SET_EXERCISE_ID));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return cursor.getCount();
	}

	/*
	 * Returns the target load of a set
	 */
	public int getTargetLoad(String setid) {
		int target_load = 0;
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		// Looks up by set_id. With duplicate set ids the value of the last row wins, and with no
		// match the result is 0. A non-numeric set_value throws NumberFormatException.
		String query = "SELECT * FROM " + SET_TABLE + " WHERE " + SET_ID
				+ " = ?";
		System.out.println("query  " + query);
		Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{setid});
		if (cursor.moveToFirst()) {
			do {
				target_load = Integer.parseInt(cursor.getString(cursor
						.getColumnIndex(SET_VALUE)));
			} while (cursor.moveToNext());
		}
		cursor.close();

		System.out.println("targetLoad  " + target_load);
		return target_load;
	}
	/*
	 * Returns the first exercise id of a tag ID
	 */
	public int matchTagID(String id)
	{
		int exID =0;
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		// Only the first row is read. With no detail rows for the tag the result is 0, and a
		// non-numeric exercise id throws.
		String query = "SELECT * FROM "+DETAIL_TABLE+" WHERE "+DETAIL_TAG_ID+" = ?";
		Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{id});
		if(cursor.moveToFirst())
		{
			exID = Integer.parseInt(cursor.getString(cursor.getColumnIndex(DETAIL_EXERCISE_ID)));
			while(cursor.moveToNext()) {}
		}
		cursor.close();
		return exID;
	}
	
	public ArrayList<HashMap<String, Object> > getExerciseSets()
	{
		ArrayList<HashMap<String, Object> > list = new ArrayList<HashMap<String,Object>>();
		String second_query = "SELECT * FROM "+SET_TABLE;
		// Uses the shared handle without the open check, so a method that opens it must already
		// have run on this instance.
		Cursor cursor1 = sqLiteDatabase.rawQuery(second_query, null);
		
		if(cursor1.moveToFirst()){
			do{				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(SET_ID,cursor1.getString(cursor1.getColumnIndex(SET_ID)));
				map.put(SET_EXERCISE_ID, cursor1.getString(cursor1.getColumnIndex(SET_EXERCISE_ID)));
				map.put(SET_REPS,cursor1.getString(cursor1.getColumnIndex(SET_REPS)));
				map.put(SET_VALUE,cursor1.getString(cursor1.getColumnIndex(SET_VALUE)));
				map.put(SET_TYPE,cursor1.getString(cursor1.getColumnIndex(SET_TYPE)));
				map.put(SET_LOAD_INCREMENT,cursor1.getString(cursor1.getColumnIndex(SET_LOAD_INCREMENT)));				
				list.add(map);
			} while(cursor1.moveToNext());
		}
		cursor1.close();
		return list;
		
	}

	public void addPebbledata(Names names)
	{
		
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();

		}
		ContentValues contentValues = new ContentValues();
		// The user id and set fields are stored as the Names object gives them. create_time is
		// always taken from the phone clock at insertion.
		contentValues.put(PEBBLE_USER_ID, names.getPebbleUserIdString());
		contentValues.put(PEBBLE_EXERCISE_ID, names.getPebbleExId());
		contentValues.put(PEBBLE_SET_ID, names.getPebbleSetId());
		contentValues.put(PEBBLE_SET_REP, names.getPebbleSetRep());
		contentValues.put(PEBBLE_SET_VALUE, names.getPebbleSetVal());
		contentValues.put(CREATE_TIME,getDateTime());
		contentValues.put(PEBBLE_SET_TARGET_VALUE, names.getTargetLoad());
		// The string "0" marks "no date given" and is replaced by today's date in "MMM dd yyyy".
		// Any other string is stored as is, so callers must use the same format for
		// MatchDateTimeForDetail and getAllDates to group it with other rows.
		if(names.getMatchDate().equals("0"))
		contentValues.put(PEBBLE_MATCH_DATE,getOnlyMatchDate());
		else
		contentValues.put(PEBBLE_MATCH_DATE,names.getMatchDate());
		contentValues.put(PEBBLE_TIME_DURATION, names.getDuration());
		sqLiteDatabase.insertOrThrow(PEBBLE_TABLE, null, contentValues);		
		
	}
	/*
	 * Returns all recorded pebble data.
	 */
	public ArrayList<HashMap<String, Object> > getPebbleActualData()
	{
		ArrayList<HashMap<String, Object> > list = new ArrayList<HashMap<String,Object>>();
		String query = "SELECT * FROM "+PEBBLE_TABLE;		
		// Uses the shared handle without opening it. The maps leave out pebble_user_id, and an
		// empty table returns an empty list.
		Cursor cursor =sqLiteDatabase.rawQuery(query, null);
		if(cursor.getCount() >0)
		{
			if(cursor.moveToFirst())
			{
				do
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(ID, cursor.getString(cursor.getColumnIndex(ID)));
					map.put(PEBBLE_EXERCISE_ID, cursor.getString(cursor.getColumnIndex(PEBBLE_EXERCISE_ID)));
					map.put(PEBBLE_SET_ID, cursor.getString(cursor.getColumnIndex(PEBBLE_SET_ID)));
					map.put(PEBBLE_SET_REP, cursor.getString(cursor.getColumnIndex(PEBBLE_SET_REP)));
					map.put(PEBBLE_SET_VALUE, cursor.getString(cursor.getColumnIndex(PEBBLE_SET_VALUE)));
					// Read with getInt while the other columns are read as strings, so callers
					// receive an Integer here. SQLite converts the stored text to a number.
					map.put(PEBBLE_SET_TARGET_VALUE, cursor.getInt(cursor.getColumnIndex(PEBBLE_SET_TARGET_VALUE)));
					map.put(PEBBLE_MATCH_DATE, cursor.getString(cursor.getColumnIndex(PEBBLE_MATCH_DATE)));
					map.put(CREATE_TIME, cursor.getString(cursor.getColumnIndex(CREATE_TIME)));
					map.put(PEBBLE_TIME_DURATION, cursor.getString(cursor.getColumnIndex(PEBBLE_TIME_DURATION)));								
					list.add(map);
				} while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	/*
	 * Sql time is created.
	 */
	private String getDateTime() {
		// get date time in this format: yyyy-MM-dd HH:mm:ss
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	private String getOnlyMatchDate() {
		String date_string = "";
		// Locale.US keeps the month abbreviation in English, so a stored match_date compares equal
		// to a date string made the same way on any device.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MMM dd yyyy", Locale.US);
		long date = System.currentTimeMillis();
		System.out.println("the get date time   " + dateFormat.format(date));
		date_string = dateFormat.format(date);
		// get date in this format: MMM dd yyyy
		return date_string;
	}
	/*
	 * following function is defined to return the kind of a set:
	 * "load" (or "load:<unit>" when chk is 1) or "time"
	 */
	public String CheckSetTypes(String set_id, int chk)
	{
		// The stored set_type is lowercased and then classified: "kg", "unit", "plate" and "pound"
		// give "load" (or, for example, "load:kg" when chk is 1), "min" and "sec" give "time", and
		// any other text is returned as found. An empty set_id gives "load".
		String type ="";
		try{
		System.out.println("in Check Set type set id is  "+set_id);
		// When no set row matches, type stays "" and "" is returned. Any exception, including a
		// null set_id or a null handle, is caught and also returns the value of type at that
		// moment.
		if(!set_id.equals("")){
			String qury = "SELECT * FROM "+SET_TABLE+" WHERE "+SET_ID+ " = ?";
			
			Cursor cursor = sqLiteDatabase.rawQuery(qury, new String[]{set_id});
			if(cursor.getCount() > 0)
			{
				if(cursor.moveToFirst())
				{
					do{
						// With duplicate set ids, the type of the last matching row is used.
						type = cursor.getString(cursor.getColumnIndex(SET_TYPE)).toLowerCase();
					}while(cursor.moveToNext());
				}
				cursor.close();
			}
			if(cursor != null)
				cursor.close();
			// "Pound", written by ChangeUnit, is lowercased first and so falls in this load
			// branch.
			if(type.equals("kg") ||  type.equals("unit") || type.equals("plate") || type.equals("pound")){
				if(chk == 1)
				{
				type = "load:"+type;
				}
				else
					type = "load";
				}
			else if(type.equals("min") || type.equals("sec"))
			{
				type ="time";
			}
			System.out.println("the load type is   " + type);
		}
		else
			type = "load";	
	}catch(Exception e)
	{
		e.printStackTrace();
	}
		return type.toLowerCase();
	}
	/*
	 * In following function the final count of workout is added in database.
	 */
	public void AddWorkoutCounts(String countss)
	{
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) 
			sqLiteDatabase = this.getWritableDatabase();	
		// The table is kept at one row. If rows exist they are all deleted and one new row is
		// written with the last stored count plus one, so a stored "4" becomes "5" and countss is
		// ignored. If the table is empty, countss "no" writes 1 and any other string is written as
		// given.
		ContentValues contentValues = new ContentValues();
		int count =0;
		String query = "SELECT * FROM "+WORKOUT_TABLE;
		Cursor cursor = sqLiteDatabase.rawQuery(query, null);
		if(cursor.getCount() > 0 )
		{
			if(cursor.moveToFirst())
			{
				do{
					// A non-numeric stored count throws NumberFormatException before anything is
					// deleted or inserted.
					count = Integer.parseInt(cursor.getString(cursor.getColumnIndex(WORKOUT_COUNT)));
					// The delete runs inside the loop while the cursor is still being read. Only
					// the count already read into the cursor is carried forward.
					sqLiteDatabase.delete(WORKOUT_TABLE, null, null);		
					contentValues.put(WORKOUT_COUNT, String.valueOf(count+1));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		else
		{
				 if(countss.equals("no"))
				 {
					 contentValues.put(WORKOUT_COUNT, 1);
				 }
					else
					{
					 contentValues.put(WORKOUT_COUNT, countss);
					}
				System.out.println("add workout counts ini else condition  ");
			
		}	
		sqLiteDatabase.insertOrThrow(WORKOUT_TABLE, null, contentValues);	
	}
	/**
	 * 
	 * Following fucntion is described to get the workout counts from the databse
	 */
	public int getWorkoutCounts()
	{
		int value =0;
		String query = "SELECT * FROM "+WORKOUT_TABLE;	
		// Uses the shared handle without opening it. With several rows the last one's count is
		// returned, and an empty table returns 0.
		Cursor cursor = sqLiteDatabase.rawQuery(query, null);
		if(cursor.getCount() > 0)
		{
			System.out.println("get count if condition");
			if(cursor.moveToFirst())
			{
				do{
					value = Integer.parseInt(cursor.getString(cursor.getColumnIndex(WORKOUT_COUNT)));
				
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		System.out.println("the value is   " + value);
		return value;
	}
	
	/*
	 * Returns the pebble data recorded on the given date.
	 */
	public ArrayList<HashMap<String, Object> > MatchDateTimeForDetail(String value)
	{
		ArrayList<HashMap<String, Object> > list = new ArrayList<HashMap<String,Object>>();
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
		// match_date is compared as exact text, so value must use the stored "MMM dd yyyy" form,
		// with the same case and zero-padding of the day.
		String query =" SELECT * FROM "+PEBBLE_TABLE+" WHERE "+PEBBLE_MATCH_DATE+" = ?";
		System.out.println("the query is   " + query);
		Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{value});
		if(cursor.getCount() >0)
		{
			if(cursor.moveToFirst())
			{
				do
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(PEBBLE_EXERCISE_ID, cursor.getString(cursor.getColumnIndex(PEBBLE_EXERCISE_ID)));
					map.put(PEBBLE_SET_ID, cursor.getString(cursor.getColumnIndex(PEBBLE_SET_ID)));
					map.put(PEBBLE_SET_REP, cursor.getString(cursor.getColumnIndex(PEBBLE_SET_REP)));
					map.put(PEBBLE_SET_VALUE, cursor.getString(cursor.getColumnIndex(PEBBLE_SET_VALUE)));
					map.put(CREATE_TIME, cursor.getString(cursor.getColumnIndex(CREATE_TIME)));
					map.put(PEBBLE_TIME_DURATION, cursor.getString(cursor.getColumnIndex(PEBBLE_TIME_DURATION)));
					list.add(map);
				} while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
		/*
		 * Returns the lowercase name of the body group with the given id
		 */
		public String CheckBodyGroup(String body_id)
		{
			// Returns "" for an empty id or when no group matches. With duplicate ids the last
			// match wins, and the name is lowercased on return.
			String body_group="";
			if(!body_id.equals(""))
			{
				String query =" SELECT * FROM "+BODY_GROUP_TABLE + " WHERE " +BODY_GROUP_ID+" = ?";
				Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{body_id});
				if(cursor.getCount() >0)
				{
					if(cursor.moveToFirst())
					{
						do{
							body_group = cursor.getString(cursor.getColumnIndex(BODY_GROUP_NAME));
						} while(cursor.moveToNext());
					}
				}
				cursor.close();
			
			}
			return body_group.toLowerCase();
		}
		/*
		 * Returns "load name,exercise name" of an exercise from the Detail table
		 */
		public String ExerciseNameFromDetalTableThroughtId(String ex_id)
		{
			// Builds "load name,exercise name" from the last matching detail row, e.g. load "kg"
			// and name "Squat" give "kg,Squat". Returns "" for an empty id or when there is no
			// match.
			String exName = "";
			if(!ex_id.equals(""))
			{
				String query= "SELECT * FROM "+DETAIL_TABLE+" WHERE "+ DETAIL_EXERCISE_ID +" = ? ";
				Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{ex_id});
				if(cursor.getCount()>0)
				{
					if(cursor.moveToFirst())
					{
						do{
							exName = cursor.getString(cursor.getColumnIndex(DETAIL_LOAD_NAME));
							exName = exName+","+cursor.getString(cursor.getColumnIndex(DETAIL_EXERCISE_NAME));
					
						} while(cursor.moveToNext());
					}
				}
				cursor.close();
			}	
			return exName;
		}
		
	
	/*
	 * Following function is created to fetch all dates list in database.
	 * */
		public ArrayList<HashMap<String, String>>  getAllDates()
		{
			// Gives one map per run of equal match_date values in table order, under the key
			// "date_string". Rows dated A, A, B, A give A, B, A, because only the previous date is
			// remembered.
			ArrayList<HashMap<String, String>> cursorData = new ArrayList<HashMap<String, String>>();

			Cursor cursor = this.getWritableDatabase().rawQuery("Select * from "+PEBBLE_TABLE, null);
			if(cursor != null && cursor.moveToFirst())
			{
				String last_date = "";
				do
				{
					HashMap<String, String> cursorHash = new HashMap<String, String>();
					try
					{
						String matchDate = cursor.getString(cursor.getColumnIndex(PEBBLE_MATCH_DATE));
						
						// A null match_date throws here. The catch skips that row without changing
						// last_date.
						if(!matchDate.equals(last_date))
						{
							last_date = matchDate;
							cursorHash.put("date_string", matchDate);
						}
						
						if(cursorHash.containsKey("date_string"))
							cursorData.add(cursorHash);
						
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}while(cursor.moveToNext());				
			}
			cursor.close();
			System.out.println("Chats by user  "+cursorData);
			return cursorData;
		}
		/**
		 * Following fnction is used to get the exercise value on the basis of tag_id
		 */
		public ArrayList<HashMap<String, Object> > getExerciseFromTagId(String tag_id)
		{
			// The map-based counterpart of pebbleValue. It returns one map per detail row of the
			// tag, each with its settings and a "setList" of that exercise's sets. A detail row
			// that fails to parse is left out of the list.
			ArrayList<HashMap<String, Object> > detailList = new ArrayList<HashMap<String,Object>>();
			
			String selectQuerty = "SELECT * FROM "+DETAIL_TABLE+" WHERE "+DETAIL_TAG_ID+" = ?";
			Cursor cursor1 ;
			if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
				sqLiteDatabase = this.getWritableDatabase();
			}
			cursor1 = sqLiteDatabase.rawQuery(selectQuerty, new String[]{tag_id});
			
			// data fetching is started
			String name = "",loadnm ="";
			if (cursor1.getCount() > 0) {
				if (cursor1.moveToFirst()) {
					do {
						try {
							HashMap<String, Object> obj = new HashMap<String, Object>();
							name = cursor1.getString(cursor1.getColumnIndex(DETAIL_EXERCISE_NAME));
							loadnm = cursor1.getString(cursor1.getColumnIndex(DETAIL_LOAD_NAME));
							String ex_type = cursor1.getString(cursor1.getColumnIndex(DETAIL_EXRECISE_TYPE));
							String brk_type = cursor1.getString(cursor1.getColumnIndex(DETAIL_BREAK_TYPE));
							int loadInc = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(DETAIL_LOAD_INCREMENT)));
							int brkDu = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(DETAIL_BREAK_DURATION)));
							String exid = cursor1.getString(cursor1.getColumnIndex(DETAIL_EXERCISE_ID));
							String custom = cursor1.getString(cursor1.getColumnIndex(DETAIL_CUSTOM));
							String body_gp = cursor1.getString(cursor1.getColumnIndex(DETAIL_BODY_GROUP));
							obj.put("name", name);
							obj.put("id",exid);
							// "value" carries the load increment parsed as an int. The same number
							// is copied into each set map below.
							obj.put("value",loadInc);
							obj.put("custom",custom);
							obj.put("break_duration",brkDu);
							obj.put("body_group", body_gp);
							obj.put("load_name", loadnm);
							obj.put("break_type", brk_type);
							obj.put("exercise_type", ex_type);
							
							ArrayList<HashMap<String, Object> > setList = new ArrayList<HashMap<String,Object>>();
							
							String stqu =" SELECT * FROM "+SET_TABLE+" WHERE "+SET_EXERCISE_ID+" = ?";
							Cursor cursor2 = sqLiteDatabase.rawQuery(stqu, new String[]{exid});
							if(cursor2.getCount() > 0)
							{
								if(cursor2.moveToFirst())
								{
									do {
										HashMap<String, Object> setmap = new HashMap<String, Object>();
										CheckSetTypes(cursor2.getString(cursor2.getColumnIndex(SET_ID)), 0);										
										int set_id = 0;										
										try{
											// set_id is parsed only for the log line. The set map
											// stores the raw set_id string, so a non-numeric id
											// does not drop the set.
											set_id =Integer.parseInt(cursor2.getString(cursor2.getColumnIndex(SET_ID)));
											System.out.println("Sending exercise sets to pebble watch   The set id is  : "+set_id);
										}catch(Exception e)
										{
											e.printStackTrace();
											System.out.println("Error  DATABSE  "+e.getLocalizedMessage());
										}
										// repeats and weight are returned as raw strings, unlike
										// in pebbleValue, so non-numeric set values do not skip
										// the exercise here.
										setmap.put("repeats", cursor2.getString(cursor2.getColumnIndex(SET_REPS)));
										setmap.put("weight", cursor2.getString(cursor2.getColumnIndex(SET_VALUE)));
										setmap.put("set_id", cursor2.getString(cursor2.getColumnIndex(SET_ID)));
										setmap.put("value",loadInc);
										// "type" is the exercise's load name from the detail row,
										// not the set's own set_type column.
										setmap.put("type",loadnm);
										setList.add(setmap);
										
									} while (cursor2.moveToNext());
						}
				}
							// Exercises with no sets still appear, with an empty setList.
							obj.put("setList", setList);
							detailList.add(obj);
							cursor2.close();
						}catch(Exception e)
						{
							e.printStackTrace();
							System.out.println("exception in pebble value table");
						
						}
					} while (cursor1.moveToNext());
				}
			}
			cursor1.close();
			return detailList;
		}
		/*following function is created to fetch exerecises from body group*/ 
		public ArrayList<HashMap<String, Object>> FetchExerciseFromBodyGroup(String bodyGEx){
			
			// The search is case-insensitive and matches any body group whose name contains the
			// text. An empty search text matches every group, so every exercise that points at an
			// existing group is returned.
			ArrayList<HashMap<String, Object> > exerciseList = new ArrayList<HashMap<String,Object>>();
			if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
				sqLiteDatabase = this.getWritableDatabase();
			}
			String query = "SELECT * FROM "+BODY_GROUP_TABLE;
			Cursor bodyCursor = sqLiteDatabase.rawQuery(query, null);
			// for every body group whose name contains the search text
			if(bodyCursor != null && bodyCursor.getCount()>0)
			{
				if (bodyCursor.moveToFirst()) {
					do {
						String bodyGrp = bodyCursor.getString(bodyCursor.getColumnIndex(BODY_GROUP_NAME)).toLowerCase();
						if(bodyGrp.contains(bodyGEx.toLowerCase())){
						String bdID = bodyCursor.getString(bodyCursor.getColumnIndex(BODY_GROUP_ID)); 
						String selectQuerty = "SELECT * FROM "+EXERCISE_TABLE+" WHERE "+EXERCISE_BODY_GROUP+" = ?";
						// Exercises are tied to a group by storing the group's id as text in
						// body_group. Each matching group's exercises are added in turn, so the
						// list is ordered by group.
						Cursor cursor1 = sqLiteDatabase.rawQuery(selectQuerty, new String[]{bdID});	
						if (cursor1 != null && cursor1.getCount() > 0) {
							if (cursor1.moveToFirst()) {
								do {
									HashMap<String, Object> selectedData = new HashMap<String, Object>();
									// A non-numeric exercise id throws NumberFormatException out
									// of the whole search.
									selectedData.put(EXERCISE_ID,
											Integer.parseInt(cursor1.getString(cursor1
													.getColumnIndex(EXERCISE_ID))));
									selectedData.put("name",
											cursor1.getString(cursor1.getColumnIndex(EXERCISE_NAME)));
									selectedData.put("body_group",
											cursor1.getString(cursor1.getColumnIndex(EXERCISE_BODY_GROUP)));
									selectedData.put("exercise_type",
											cursor1.getString(cursor1.getColumnIndex(EXERCISE_TYPE)));
									selectedData.put("break_type",
											cursor1.getString(cursor1.getColumnIndex(EXERCISE_BREAK_TYPE)));
									selectedData.put("load_name",
											cursor1.getString(cursor1.getColumnIndex(EXERCISE_LOAD_NAME)));
									selectedData.put("load_increment",
											cursor1.getString(cursor1.getColumnIndex(EXERCISE_LOAD_INCREMENT)));
									selectedData.put("break_duration",
											cursor1.getString(cursor1.getColumnIndex(EXERCISE_BREAK_DURATION)));
									selectedData.put("user_id",
											cursor1.getString(cursor1.getColumnIndex(EXERCISE_USER_ID)));
									exerciseList.add(selectedData);
									} while (cursor1.moveToNext());
								}
							}
						cursor1.close();
						}
					} while (bodyCursor.moveToNext());
				
				
				}
			}
			bodyCursor.close();
			System.out.println("EXERCIS LIST  :::    "+bodyGEx+"  ::  "+exerciseList);
			return exerciseList;
			
			}
		/*
		 * following function is created to change the load unit between kg and pound. 
		 * */
		public void ChangeUnit(String unit)
		{
			// "Pound" rewrites kg values to "Pound". Any other unit rewrites "Pound" values to
			// that unit, so calling with "kg" switches back. The same ContentValues object is
			// reused from table to table.
			if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
				sqLiteDatabase = this.getWritableDatabase();
			}
			if(unit.equals("Pound"))
			{
				ContentValues contentValues = new ContentValues();
				contentValues.put(DETAIL_LOAD_NAME, unit);
				// Detail rows are matched for both "kg" and "Kg" because the load name is compared
				// as exact text.
				sqLiteDatabase.update(DETAIL_TABLE, contentValues, DETAIL_LOAD_NAME + " =? ", new String[]{"kg"});	
				sqLiteDatabase.update(DETAIL_TABLE, contentValues, DETAIL_LOAD_NAME + " =? ", new String[]{"Kg"});
				// DETAIL_LOAD_NAME and EXERCISE_LOAD_NAME are both "load_name", so this put
				// replaces the same entry rather than adding a second column.
				contentValues.put(EXERCISE_LOAD_NAME, unit);
				// Only lowercase "kg" is matched in Exercise_Table.
				sqLiteDatabase.update(EXERCISE_TABLE, contentValues, EXERCISE_LOAD_NAME + " =? ", new String[]{"kg"});
				// set_table has no load_name column
				contentValues.remove(EXERCISE_LOAD_NAME);
				// The ContentValues now holds only set_type. A set typed "kg" becomes "Pound",
				// which CheckSetTypes still classifies as load after lowercasing.
				contentValues.put(SET_TYPE, unit);
				try{
				sqLiteDatabase.update(SET_TABLE, contentValues, SET_TYPE + " =? ", new String[]{"kg"});
				}catch(Exception e)
				{
					e.getLocalizedMessage();
					Log.i("LOCALIZED MESSAGE in if condition ", e.getLocalizedMessage());
				}
				
			}
			else
			{
				ContentValues contentValues = new ContentValues();
				contentValues.put(DETAIL_LOAD_NAME, unit);
				// Only rows that say exactly "Pound" are switched. Rows already holding the target
				// unit are left unchanged.
				sqLiteDatabase.update(DETAIL_TABLE, contentValues, DETAIL_LOAD_NAME + " =? ", new String[]{"Pound"});
				contentValues.put(EXERCISE_LOAD_NAME, unit);
				sqLiteDatabase.update(EXERCISE_TABLE, contentValues, EXERCISE_LOAD_NAME + " =? ", new String[]{"Pound"});
				// set_table has no load_name column
				contentValues.remove(EXERCISE_LOAD_NAME);
				contentValues.put(SET_TYPE, unit);
				try{
				sqLiteDatabase.update(SET_TABLE, contentValues, SET_TYPE + " =? ", new String[]{"Pound"});
				}catch(Exception e)
				{
					e.getLocalizedMessage();
					Log.i("LOCALIZED MESSAGE in Else Condition  ", e.getLocalizedMessage());
				}
			}
		}
		/*
		 * following function is used to get exercise id through exercise name.
		 */
		public String FetchExerciseIdWithExerciseName(String exercise_name)
		{	
			String exercise_id ="";
			
			// Only the id column is selected. With duplicate names the id of the last row returned
			// wins, and with no match the result is "".
			String selectQuerty = "SELECT " + EXERCISE_ID + " FROM "
					+ EXERCISE_TABLE + " WHERE " + EXERCISE_NAME + " =?";
			Cursor cursor1 ;
			if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
				sqLiteDatabase = this.getWritableDatabase();
			}
			cursor1 = sqLiteDatabase.rawQuery(selectQuerty, new String[]{exercise_name});
			if (cursor1 != null && cursor1.getCount() > 0) {
				if (cursor1.moveToFirst()) {
					do {
						exercise_id =cursor1.getString(cursor1.getColumnIndex(EXERCISE_ID));
					}while (cursor1.moveToNext());
				}
			}
			System.out.println("The id is  "+exercise_id);
		return exercise_id;
			
		}
}
