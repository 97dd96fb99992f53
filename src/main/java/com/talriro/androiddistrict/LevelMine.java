package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Level settings parsed from one binary level resource. Every field except the layer array can be
 * replaced through its setter after loading.
 */
public class LevelMine {
	
	/**ID used to load background image for this level/ mine
	*/
	private int mLevelImageRid;

	/**Test array of variable sized integers read from the level data.
	 */
	private int[] mTestarray;

	/**Test array of variable sized booleans read from the level data.
	 */
	private boolean[] mBoolarray;
	
	
	/**Player location and the start of the level. 
	 * First is x and second is y coordinate.
	 */
	private byte[] mStartLocation;
	
	/**Gold needed for achieveing "gold" rank.
	*/
	private int mGoldNeededGold;

	/**Gold needed for achieveing "silver" rank.
	*/
	private int mGoldNeededSilver;

	/**Gold needed for achieveing "bronze" rank.
	*/
	private int mGoldNeededBronze;

	/**Mine depth needed for achieveing any rank.
	*/
	private int mMineDepthNeeded;

	/**Number of assistants needed for achieveing any rank.
	*/
	private int mNumberOfAssistantsNeeded;

	/**Numbero of shafts needed for achieveing any rank.
	*/
	private int mNumberOfShaftsNeeded;

	/**Artifact needed for achieveing any rank.
	*/
	private boolean mArtifactNeeded;

	/**Lights needed for achieveing any rank.
	*/
	private int mLightsNeeded;

	/**Gold limit.
	*/
	private int mGoldLimit;

	/**How many regular dynamites does level start with.
	*/
	private byte mDynamiteRegular;

	/**How many burrow charge dynamites does level start with
	*/
	private byte mDynamiteBurrowCharge;

	/**How many mole blast dynamites does level start with.
	*/
	private byte mDynamiteMoleBlast;

	/**How many base charge dynamites does level start with.
	*/
	private byte mBaseCharge;

	/**How many bridges does level start with.
	*/
	private byte mBridge;

	/**How many prospector maps does level start with.
	*/
	private byte mProspectorMap;

	/**How many depth maps does level start with.
	*/
	private byte mDepthMap;

	/**How many wooden stairs does level start with.
	*/
	private byte mWoodenStairs;

	/**How many mechanical elevators does level start with.
	*/
	private byte mMechanicalElevator;

	/**How many tunnel lights does level start with.
	*/
	private byte mTunnelLights;

	/**How many supports does level start with.
	*/
	private byte mSupport;

	/**How many assistants does level start with.
	*/
	private byte mAssistant;

	/**Is there any rumors where to find gold
	*/
	private boolean mRumors;

	/**How many gold points are in shallow mine
	*/
	private short mShallow;

	/**How many gold points are in medium mine
	*/
	private short mMedium;

	/**How many gold points are in deep mine
	*/
	private short mDeep;

	/**Layers.
	 */
	private final LayerLink[] mLayers;	
	
	
	
	/**
	 * Reads the resource as one fixed-order record with no tags. The order is: image id, two
	 * counted arrays, start x and y bytes, rank targets and limits, starting item counts, flags,
	 * the three gold point totals, then the layers. Adding, removing or reordering any read shifts
	 * every later field. A stream that ends early throws EOFException from DataInputStream. Item
	 * counts are read unsigned but stored in signed bytes, so a stored 200 comes back from its
	 * getter as -56. Values 0 to 127 keep their value.
	 */
	public LevelMine(int levelRid, LevelDataProvider  levelDataProvider, TileManager tileManager) throws java.io.IOException{
	
		// The stream is not closed here.
		DataInputStream data = levelDataProvider.getResourceData(levelRid);
		mLevelImageRid = data.readInt();
		
		// Arrays are read with their size written at the beginning
		mTestarray = new int[data.readByte()];
		// The count is a signed byte, so there are at most 127 entries. A count of 0 leaves an
		// empty array and reads nothing more. Each entry takes 4 bytes.
		for(int i = 0; i < mTestarray.length; i++){
			mTestarray[i] = data.readInt();
		}


		mBoolarray = new boolean[data.readByte()];
		for(int i = 0; i < mBoolarray.length; i++){
			// Each flag takes one byte, and any nonzero byte counts as true.
			mBoolarray[i] = data.readByte() != 0;
		}
		
		
		// [1]
		mStartLocation = new byte[]{ data.readByte(), data.readByte()};
		// [2]
		mGoldNeededGold = data.readInt();
		// [3]
		mGoldNeededSilver = data.readInt();
		// [4]
		mGoldNeededBronze = data.readInt();
		// [5]
		mMineDepthNeeded = data.readInt();
		// [6]
		mNumberOfAssistantsNeeded = data.readInt();
		// [7]
		mNumberOfShaftsNeeded = data.readInt();
		// [8]
		mArtifactNeeded =  data.readByte() != 0;
		// [9]
		mLightsNeeded = data.readInt();
		// [10]
		mGoldLimit = data.readInt();
		// [11]
		mDynamiteRegular = (byte) data.readUnsignedByte();
		// [12]
		mDynamiteBurrowCharge = (byte) data.readUnsignedByte();
		// [13]
		mDynamiteMoleBlast = (byte) data.readUnsignedByte();
		// [14]
		mBaseCharge = (byte) data.readUnsignedByte();
		// [15]
		mBridge = (byte) data.readUnsignedByte();
		// [16]
		mProspectorMap = (byte) data.readUnsignedByte();
		// [17]
		mDepthMap = (byte) data.readUnsignedByte();
		// [18]
		mWoodenStairs = (byte) data.readUnsignedByte();
		// [19]
		mMechanicalElevator = (byte) data.readUnsignedByte();
		// [20]
		mTunnelLights = (byte) data.readUnsignedByte();
		// [21]
		mSupport = (byte) data.readUnsignedByte();
		// [22]
		mAssistant = (byte) data.readUnsignedByte();
		// [23]
		mRumors =  data.readByte() != 0;
		// [24]
		mShallow = data.readShort();
		// [25]
		mMedium = data.readShort();
		// [26]
		mDeep = data.readShort();
		// [27]
		mLayers = new LayerLink[data.readUnsignedByte()];
		// The layer count is unsigned, from 0 to 255. Each entry is a 4-byte resource id followed
		// by a one-byte type.
		for(int i = 0; i < mLayers.length; i++){
			
			// load LayerLink (holds layer object)
			int layerRid = data.readInt();
			int typeNumber = data.readUnsignedByte();
			// An entry with an unknown type still consumes its 5 bytes but leaves a null slot in
			// the array.
			mLayers[i] = loadLayer(layerRid, typeNumber, levelDataProvider, tileManager);
		}
		// ============= END OF FIELDS===============
}

	/**
	 * Getter for property mLevelImageRid.
	 *@return Value of property mLevelImageRid.
	 */
	public int getLevelImageRid() {

		return mLevelImageRid;
	}
	
	
	/**
	 * Setter for property mLevelImageRid.
	 *@param levelImageRid New value of property levelImageRid.
	 */
	public void setLevelImageRid(int levelImageRid) {

		this.mLevelImageRid = levelImageRid;
	}
	/**
	 * Getter for property mTestarray.
	 *@return Value of property mTestarray.
	 */
	public int[] getTestarray() {

		// Returns the stored array itself, so changes made by the caller show up in this level.
		return mTestarray;
	}
	
	
	/**
	 * Setter for property mTestarray.
	 *@param testarray New value of property testarray.
	 */
	public void setTestarray(int[] testarray) {

		this.mTestarray = testarray;
	}
	/**
	 * Getter for property mBoolarray.
	 *@return Value of property mBoolarray.
	 */
	public boolean[] getBoolarray() {

		return mBoolarray;
	}
	
	
	/**
	 * Setter for property mBoolarray.
	 *@param boolarray New value of property boolarray.
	 */
	public void setBoolarray(boolean[] boolarray) {

		this.mBoolarray = boolarray;
	}
	/**
	 * Getter for property mStartLocation.
	 *@return Value of property mStartLocation.
	 */
	public byte[] getStartLocation() {

		// Returns the stored array itself, so writes by the caller move this level's start point.
		// Index 0 is x and index 1 is y.
		return mStartLocation;
	}
	
	
	/**
	 * Setter for property mStartLocation.
	 *@param startLocation New value of property startLocation.
	 */
	public void setStartLocation(byte[] startLocation) {

		this.mStartLocation = startLocation;
	}
	/**
	 * Getter for property mGoldNeededGold.
	 *@return Value of property mGoldNeededGold.
	 */
	public int getGoldNeededGold() {

		return mGoldNeededGold;
	}
	
	
	/**
	 * Setter for property mGoldNeededGold.
	 *@param goldNeededGold New value of property goldNeededGold.
	 */
	public void setGoldNeededGold(int goldNeededGold) {

		this.mGoldNeededGold = goldNeededGold;
	}
	/**
	 * Getter for property mGoldNeededSilver.
	 *@return Value of property mGoldNeededSilver.
	 */
	public int getGoldNeededSilver() {

		return mGoldNeededSilver;
	}
	
	
	/**
	 * Setter for property mGoldNeededSilver.
	 *@param goldNeededSilver New value of property goldNeededSilver.
	 */
	public void setGoldNeededSilver(int goldNeededSilver) {

		this.mGoldNeededSilver = goldNeededSilver;
	}
	/**
	 * Getter for property mGoldNeededBronze.
	 *@return Value of property mGoldNeededBronze.
	 */
	public int getGoldNeededBronze() {

		return mGoldNeededBronze;
	}
	
	
	/**
	 * Setter for property mGoldNeededBronze.
	 *@param goldNeededBronze New value of property goldNeededBronze.
	 */
	public void setGoldNeededBronze(int goldNeededBronze) {

		this.mGoldNeededBronze = goldNeededBronze;
	}
	/**
	 * Getter for property mMineDepthNeeded.
	 *@return Value of property mMineDepthNeeded.
	 */
	public int getMineDepthNeeded() {

		return mMineDepthNeeded;
	}
	
	
	/**
	 * Setter for property mMineDepthNeeded.
	 *@param mineDepthNeeded New value of property mineDepthNeeded.
	 */
	public void setMineDepthNeeded(int mineDepthNeeded) {

		this.mMineDepthNeeded = mineDepthNeeded;
	}
	/**
	 * Getter for property mNumberOfAssistantsNeeded.
	 *@return Value of property mNumberOfAssistantsNeeded.
	 */
	public int getNumberOfAssistantsNeeded() {

		return mNumberOfAssistantsNeeded;
	}
	
	
	/**
	 * Setter for property mNumberOfAssistantsNeeded.
	 *@param numberOfAssistantsNeeded New value of property numberOfAssistantsNeeded.
	 */
	public void setNumberOfAssistantsNeeded(int numberOfAssistantsNeeded) {

		this.mNumberOfAssistantsNeeded = numberOfAssistantsNeeded;
	}
	/**
	 * Getter for property mNumberOfShaftsNeeded.
	 *@return Value of property mNumberOfShaftsNeeded.
	 */
	public int getNumberOfShaftsNeeded() {

		return mNumberOfShaftsNeeded;
	}
	
	
	/**
	 * Setter for property mNumberOfShaftsNeeded.
	 *@param numberOfShaftsNeeded New value of property numberOfShaftsNeeded.
	 */
	public void setNumberOfShaftsNeeded(int numberOfShaftsNeeded) {

		this.mNumberOfShaftsNeeded = numberOfShaftsNeeded;
	}
	/**
	 * Getter for property mArtifactNeeded.
	 *@return Value of property mArtifactNeeded.
	 */
	public boolean getArtifactNeeded() {

		return mArtifactNeeded;
	}
	
	
	/**
	 * Setter for property mArtifactNeeded.
	 *@param artifactNeeded New value of property artifactNeeded.
	 */
	public void setArtifactNeeded(boolean artifactNeeded) {

		this.mArtifactNeeded = artifactNeeded;
	}
	/**
	 * Getter for property mLightsNeeded.
	 *@return Value of property mLightsNeeded.
	 */
	public int getLightsNeeded() {

		return mLightsNeeded;
	}
	
	
	/**
	 * Setter for property mLightsNeeded.
	 *@param lightsNeeded New value of property lightsNeeded.
	 */
	public void setLightsNeeded(int lightsNeeded) {

		this.mLightsNeeded = lightsNeeded;
	}
	/**
	 * Getter for property mGoldLimit.
	 *@return Value of property mGoldLimit.
	 */
	public int getGoldLimit() {

		return mGoldLimit;
	}
	
	
	/**
	 * Setter for property mGoldLimit.
	 *@param goldLimit New value of property goldLimit.
	 */
	public void setGoldLimit(int goldLimit) {

		this.mGoldLimit = goldLimit;
	}
	/**
	 * Getter for property mDynamiteRegular.
	 *@return Value of property mDynamiteRegular.
	 */
	public byte getDynamiteRegular() {

		return mDynamiteRegular;
	}
	
	
	/**
	 * Setter for property mDynamiteRegular.
	 *@param dynamiteRegular New value of property dynamiteRegular.
	 */
	public void setDynamiteRegular(byte dynamiteRegular) {

		this.mDynamiteRegular = dynamiteRegular;
	}
	/**
	 * Getter for property mDynamiteBurrowCharge.
	 *@return Value of property mDynamiteBurrowCharge.
	 */
	public byte getDynamiteBurrowCharge() {

		return mDynamiteBurrowCharge;
	}
	
	
	/**
	 * Setter for property mDynamiteBurrowCharge.
	 *@param dynamiteBurrowCharge New value of property dynamiteBurrowCharge.
	 */
	public void setDynamiteBurrowCharge(byte dynamiteBurrowCharge) {

		this.mDynamiteBurrowCharge = dynamiteBurrowCharge;
	}
	/**
	 * Getter for property mDynamiteMoleBlast.
	 *@return Value of property mDynamiteMoleBlast.
	 */
	public byte getDynamiteMoleBlast() {

		return mDynamiteMoleBlast;
	}
	
	
	/**
	 * Setter for property mDynamiteMoleBlast.
	 *@param dynamiteMoleBlast New value of property dynamiteMoleBlast.
	 */
	public void setDynamiteMoleBlast(byte dynamiteMoleBlast) {

		this.mDynamiteMoleBlast = dynamiteMoleBlast;
	}
	/**
	 * Getter for property mBaseCharge.
	 *@return Value of property mBaseCharge.
	 */
	public byte getBaseCharge() {

		return mBaseCharge;
	}
	
	
	/**
	 * Setter for property mBaseCharge.
	 *@param baseCharge New value of property baseCharge.
	 */
	public void setBaseCharge(byte baseCharge) {

		this.mBaseCharge = baseCharge;
	}
	/**
	 * Getter for property mBridge.
	 *@return Value of property mBridge.
	 */
	public byte getBridge() {

		return mBridge;
	}
	
	
	/**
	 * Setter for property mBridge.
	 *@param bridge New value of property bridge.
	 */
	public void setBridge(byte bridge) {

		this.mBridge = bridge;
	}
	/**
	 * Getter for property mProspectorMap.
	 *@return Value of property mProspectorMap.
	 */
	public byte getProspectorMap() {

		return mProspectorMap;
	}
	
	
	/**
	 * Setter for property mProspectorMap.
	 *@param prospectorMap New value of property prospectorMap.
	 */
	public void setProspectorMap(byte prospectorMap) {

		this.mProspectorMap = prospectorMap;
	}
	/**
	 * Getter for property mDepthMap.
	 *@return Value of property mDepthMap.
	 */
	public byte getDepthMap() {

		return mDepthMap;
	}
	
	
	/**
	 * Setter for property mDepthMap.
	 *@param depthMap New value of property depthMap.
	 */
	public void setDepthMap(byte depthMap) {

		this.mDepthMap = depthMap;
	}
	/**
	 * Getter for property mWoodenStairs.
	 *@return Value of property mWoodenStairs.
	 */
	public byte getWoodenStairs() {

		return mWoodenStairs;
	}
	
	
	/**
	 * Setter for property mWoodenStairs.
	 *@param woodenStairs New value of property woodenStairs.
	 */
	public void setWoodenStairs(byte woodenStairs) {

		this.mWoodenStairs = woodenStairs;
	}
	/**
	 * Getter for property mMechanicalElevator.
	 *@return Value of property mMechanicalElevator.
	 */
	public byte getMechanicalElevator() {

		return mMechanicalElevator;
	}
	
	
	/**
	 * Setter for property mMechanicalElevator.
	 *@param mechanicalElevator New value of property mechanicalElevator.
	 */
	public void setMechanicalElevator(byte mechanicalElevator) {

		this.mMechanicalElevator = mechanicalElevator;
	}
	/**
	 * Getter for property mTunnelLights.
	 *@return Value of property mTunnelLights.
	 */
	public byte getTunnelLights() {

		return mTunnelLights;
	}
	
	
	/**
	 * Setter for property mTunnelLights.
	 *@param tunnelLights New value of property tunnelLights.
	 */
	public void setTunnelLights(byte tunnelLights) {

		this.mTunnelLights = tunnelLights;
	}
	/**
	 * Getter for property mSupport.
	 *@return Value of property mSupport.
	 */
	public byte getSupport() {

		return mSupport;
	}
	
	
	/**
	 * Setter for property mSupport.
	 *@param support New value of property support.
	 */
	public void setSupport(byte support) {

		this.mSupport = support;
	}
	/**
	 * Getter for property mAssistant.
	 *@return Value of property mAssistant.
	 */
	public byte getAssistant() {

		return mAssistant;
	}
	
	
	/**
	 * Setter for property mAssistant.
	 *@param assistant New value of property assistant.
	 */
	public void setAssistant(byte assistant) {

		this.mAssistant = assistant;
	}
	/**
	 * Getter for property mRumors.
	 *@return Value of property mRumors.
	 */
	public boolean getRumors() {

		return mRumors;
	}
	
	
	/**
	 * Setter for property mRumors.
	 *@param rumors New value of property rumors.
	 */
	public void setRumors(boolean rumors) {

		this.mRumors = rumors;
	}
	/**
	 * Getter for property mShallow.
	 *@return Value of property mShallow.
	 */
	public short getShallow() {

		return mShallow;
	}
	
	
	/**
	 * Setter for property mShallow.
	 *@param shallow New value of property shallow.
	 */
	public void setShallow(short shallow) {

		this.mShallow = shallow;
	}
	/**
	 * Getter for property mMedium.
	 *@return Value of property mMedium.
	 */
	public short getMedium() {

		return mMedium;
	}
	
	
	/**
	 * Setter for property mMedium.
	 *@param medium New value of property medium.
	 */
	public void setMedium(short medium) {

		this.mMedium = medium;
	}
	/**
	 * Getter for property mDeep.
	 *@return Value of property mDeep.
	 */
	public short getDeep() {

		return mDeep;
	}
	
	
	/**
	 * Setter for property mDeep.
	 *@param deep New value of property deep.
	 */
	public void setDeep(short deep) {

		this.mDeep = deep;
	}
	
	/**
	 * Loads layer of the given type
	 * @param layerRid
	 * @param typeNumber
	 * @param levelDataProvider
	 * @param tileManager
	 * @return the layer link, or null for an unknown type
	 * @throws IOException
	 */
	public static LayerLink loadLayer(int layerRid, int typeNumber, LevelDataProvider levelDataProvider, TileManager tileManager) throws IOException{
		
		LayerLink  layer = null;
	
		// Type numbers 0 to 3 select the layer class, and only background tiles use the tile
		// manager. No other number reads any data.
		switch (typeNumber) {
		case 0:
			layer = new LayerLink(new LayerBackgroundTiles(layerRid, levelDataProvider, tileManager));
			break;
		case 1:
			layer = new LayerLink(new LayerAnimationgrid(layerRid, levelDataProvider));
			break;
		case 2:
			layer = new LayerLink(new LayerAnimationfree(layerRid, levelDataProvider));
			break;
			
		case 3:
			layer = new LayerLink(new LayerTexts(layerRid, levelDataProvider));
			break;
		}
	
		// Null when the type is not 0 to 3.
		return layer;
}
	
	/**
	 * Getter for property mLayers.
	 *@return Value of property mLayers.
	 */
	public LayerLink[] getLayers() {
	
		// Returns the internal array, which can hold null entries for unknown layer types.
		return mLayers;
	}
}
