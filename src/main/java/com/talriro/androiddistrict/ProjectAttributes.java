/*
 * Turns one binary resource, fetched by id from a LevelDataProvider, into project-wide numeric
 * settings held in fields. The constructor reads the whole record in one pass, and the order of
 * its reads is the record layout: one int, then a one-byte count followed by that many ints, then
 * fourteen more ints, then thirty-two shorts. Every other method is a plain getter or setter over
 * one field. After construction nothing touches the stream again, so setters change only this
 * in-memory copy. Adding, removing or reordering a read shifts every value after it.
 */
package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class ProjectAttributes {
	/**
	 * First int of the record, read as four big-endian bytes as DataInputStream does.
	 */
	private int mProjectConstant;
	/**
	 * Its length comes from a single signed count byte in the record, so it can hold at most 127
	 * entries.
	 */
	private int[] mConstantArray;
	
	/**
	 * First of the fourteen fixed ints that follow the array, so its byte position in the record
	 * depends on how many array entries came before it.
	 */
	private int mProjectImageRid;
	
	private int 	mDynamiteRegular;
	private int	mDynamiteBurrowCharge;
	private int	mDynamiteMoleBlast;
	private int	mBaseCharge;
	
	private int 	mBridge;
	private int 	mProspectorMap;
	private int 	mDepthMap;
	private int 	mWoodenStairs;
	private int 	mMechanicalElevator;
	private int 	mTunnelLights;
	private int 	mSupport;
	private int 	mAssistant;
	private int 	mRumors;
	
	/**
	 * From here on every field is a signed 16-bit value read as two big-endian bytes, so each lies
	 * in -32768 to 32767.
	 */
	private short mShallow;
	private short mMedium;
	private short mDeep;

	private short mLightRock;
	private short mMediumRock;
	private short mHeavyRock;

	/**
	 * Separate from the int mSupport above. This short is read later, in the short block, right
	 * after mHeavyRock.
	 */
	private short mSupport2;
	private short mAdjacentSupport;

	private short mShortFusing;
	private short mBlackoutProbability;
	private short mBlackoutTime;

	private short mMoving;
	private short mWeightPenaltySeconds;
	private short mMovingWithArtifact;
	
	private short mClimbing;
	private short mUsingElevator;	
	
	private short mDiggingGoldTiny;
	private short mDiggingGoldSmall;
	
	private short mDiggingGoldMedium;
	private short mDiggingGoldModerate;
	private short mDiggingGoldLarge;
	private short mDiggingGoldBig;
	private short mDiggingGoldHuge;

	private short mDiggingDiamondSmall;
	private short mDiggingDiamondLarge;

	private short mMiningRockSmall;
	private short mMiningRockMedium;
	private short mMiningRockLarge;
	private short mMiningGravel;
	private short mDodgingCollapse;
	private short mBuyingItem;
	private short mUsingExplosive;
	
	/**
	 * Reads the project attributes from the given resource, in the fixed
	 * order of the resource format.
	 */
	public ProjectAttributes( int a_resourceId, LevelDataProvider a_provider) throws IOException
	{
		// The stream is read strictly front to back. If it ends early, readInt or readShort throws
		// EOFException, which is an IOException. The exception leaves the constructor, so no
		// half-filled object is returned.
		DataInputStream dataInputStream = a_provider.getResourceData(a_resourceId);
		mProjectConstant = dataInputStream.readInt();
		// readByte is signed. A count byte of 0 gives an empty array and the loop below is
		// skipped. A byte of 0x80 or above reads as negative, and creating the array then throws
		// NegativeArraySizeException. Example: with a count of 3, the record uses 4 + 1 + 3*4 = 17
		// bytes before mProjectImageRid.
		mConstantArray = new int[dataInputStream.readByte()]; 
		for ( int i = 0 ; i < mConstantArray.length ; i++ )
		{
			mConstantArray[i] = dataInputStream.readInt();
		}

		// The fixed int block starts here. Its offset moves with the array length: byte 17 for
		// three entries, byte 5 for none.
		mProjectImageRid = dataInputStream.readInt();	
		mDynamiteRegular = dataInputStream.readInt(); 
		mDynamiteBurrowCharge = dataInputStream.readInt();	
		mDynamiteMoleBlast = dataInputStream.readInt();	
		mBaseCharge = dataInputStream.readInt();	
		
		mBridge = dataInputStream.readInt(); 
		mProspectorMap = dataInputStream.readInt();	
		mDepthMap = dataInputStream.readInt();	
		mWoodenStairs = dataInputStream.readInt();	
		mMechanicalElevator = dataInputStream.readInt();	
		mTunnelLights = dataInputStream.readInt();	
		mSupport = dataInputStream.readInt();	
		mAssistant = dataInputStream.readInt();	
		mRumors = dataInputStream.readInt();

		// The short block starts after the fourteen ints, which take 56 bytes, so with three array
		// entries it begins at byte 73. readShort sign-extends, so the two bytes 0xFF 0xFE give
		// -2.
		mShallow = dataInputStream.readShort();
		mMedium = dataInputStream.readShort();
		mDeep = dataInputStream.readShort();
		
		mLightRock = dataInputStream.readShort();
		mMediumRock = dataInputStream.readShort();
		mHeavyRock = dataInputStream.readShort();

		mSupport2 = dataInputStream.readShort();
		mAdjacentSupport = dataInputStream.readShort();
		
		mShortFusing = dataInputStream.readShort();
		mBlackoutProbability = dataInputStream.readShort();
		mBlackoutTime  = dataInputStream.readShort();
		
		mMoving = dataInputStream.readShort();
		mWeightPenaltySeconds = dataInputStream.readShort();
		mMovingWithArtifact  = dataInputStream.readShort();
		
		mClimbing = dataInputStream.readShort();
		mUsingElevator = dataInputStream.readShort();
		
		mDiggingGoldTiny = dataInputStream.readShort();
		mDiggingGoldSmall = dataInputStream.readShort();
		mDiggingGoldMedium = dataInputStream.readShort();
		mDiggingGoldModerate = dataInputStream.readShort();
		mDiggingGoldLarge = dataInputStream.readShort();
		mDiggingGoldBig = dataInputStream.readShort();
		mDiggingGoldHuge = dataInputStream.readShort();
		mDiggingDiamondSmall = dataInputStream.readShort();
		mDiggingDiamondLarge = dataInputStream.readShort();
		mMiningRockSmall = dataInputStream.readShort();
		mMiningRockMedium = dataInputStream.readShort();
		mMiningRockLarge = dataInputStream.readShort();
		mMiningGravel= dataInputStream.readShort();
		mDodgingCollapse= dataInputStream.readShort();
		mBuyingItem= dataInputStream.readShort();
		// Last value read. The whole record is 125 + 4n bytes for n array entries, for example 137
		// bytes when n is 3. Any bytes after that are left unread in the stream.
		mUsingExplosive= dataInputStream.readShort();
	}

	public int getProjectConstant() {
		return mProjectConstant;
	}

	/**
	 * Setters like this one only replace the field and never write anything back to the resource.
	 */
	public void setProjectConstant(int projectConstant) {
		this.mProjectConstant = projectConstant;
	}

	/**
	 * Returns the field itself, not a copy, so writing into the returned array changes the values
	 * this object holds.
	 */
	public int[] getConstantArray() {
		return mConstantArray;
	}

	/**
	 * Stores the given reference as is, so later changes to the caller's array show through
	 * getConstantArray, and a null argument is stored and returned.
	 */
	public void setConstantArray(int[] constantArray) {
		this.mConstantArray = constantArray;
	}

	public int getProjectImageRid() {
		return mProjectImageRid;
	}

	public void setProjectImageRid(int projectImageRid) {
		this.mProjectImageRid = projectImageRid;
	}

	public int getDynamiteRegular() {
		return mDynamiteRegular;
	}

	public void setDynamiteRegular(int dynamiteRegular) {
		this.mDynamiteRegular = dynamiteRegular;
	}

	public int getDynamiteBurrowCharge() {
		return mDynamiteBurrowCharge;
	}

	public void setDynamiteBurrowCharge(int dynamiteBurrowCharge) {
		this.mDynamiteBurrowCharge = dynamiteBurrowCharge;
	}

	public int getDynamiteMoleBlast() {
		return mDynamiteMoleBlast;
	}

	public void setDynamiteMoleBlast(int dynamiteMoleBlast) {
		this.mDynamiteMoleBlast = dynamiteMoleBlast;
	}

	public int getBaseCharge() {
		return mBaseCharge;
	}

	public void setBaseCharge(int baseCharge) {
		this.mBaseCharge = baseCharge;
	}

	public int getBridge() {
		return mBridge;
	}

	public void setBridge(int bridge) {
		this.mBridge = bridge;
	}

	public int getProspectorMap() {
		return mProspectorMap;
	}

	public void setProspectorMap(int prospectorMap) {
		this.mProspectorMap = prospectorMap;
	}

	public int getDepthMap() {
		return mDepthMap;
	}

	public void setDepthMap(int depthMap) {
		this.mDepthMap = depthMap;
	}

	public int getWoodenStairs() {
		return mWoodenStairs;
	}

	public void setWoodenStairs(int woodenStairs) {
		this.mWoodenStairs = woodenStairs;
	}

	public int getMechanicalElevator() {
		return mMechanicalElevator;
	}

	public void setMechanicalElevator(int mechanicalElevator) {
		this.mMechanicalElevator = mechanicalElevator;
	}

	public int getTunnelLights() {
		return mTunnelLights;
	}

	public void setTunnelLights(int tunnelLights) {
		this.mTunnelLights = tunnelLights;
	}

	public int getSupport() {
		return mSupport;
	}

	public void setSupport(int support) {
		this.mSupport = support;
	}

	public int getAssistant() {
		return mAssistant;
	}

	public void setAssistant(int assistant) {
		this.mAssistant = assistant;
	}

	public int getRumors() {
		return mRumors;
	}

	public void setRumors(int rumors) {
		this.mRumors = rumors;
	}

	/**
	 * Short getters return the stored value unchanged. Callers who widen it to int keep its sign,
	 * so a stored -2 stays -2.
	 */
	public short getShallow() {
		return mShallow;
	}

	/**
	 * Short setters take a short, so an int argument needs a cast. A cast from an int above 32767
	 * keeps only the low 16 bits, for example (short)40000 gives -25536.
	 */
	public void setShallow(short shallow) {
		this.mShallow = shallow;
	}

	public short getMedium() {
		return mMedium;
	}

	public void setMedium(short medium) {
		this.mMedium = medium;
	}

	public short getDeep() {
		return mDeep;
	}

	public void setDeep(short deep) {
		this.mDeep = deep;
	}

	public short getLightRock() {
		return mLightRock;
	}

	public void setLightRock(short lightRock) {
		this.mLightRock = lightRock;
	}

	public short getMediumRock() {
		return mMediumRock;
	}

	public void setMediumRock(short mediumRock) {
		this.mMediumRock = mediumRock;
	}

	public short getHeavyRock() {
		return mHeavyRock;
	}

	public void setHeavyRock(short heavyRock) {
		this.mHeavyRock = heavyRock;
	}

	public short getSupport2() {
		return mSupport2;
	}

	/**
	 * Writes mSupport2, not the int mSupport, despite the parameter name.
	 */
	public void setSupport2(short support) {
		this.mSupport2 = support;
	}

	public short getAdjacentSupport() {
		return mAdjacentSupport;
	}

	public void setAdjacentSupport(short adjacentSupport) {
		this.mAdjacentSupport = adjacentSupport;
	}

	public short getShortFusing() {
		return mShortFusing;
	}

	public void setShortFusing(short shortFusing) {
		this.mShortFusing = shortFusing;
	}

	public short getBlackoutProbability() {
		return mBlackoutProbability;
	}

	public void setBlackoutProbability(short blackoutProbability) {
		this.mBlackoutProbability = blackoutProbability;
	}

	public short getBlackoutTime() {
		return mBlackoutTime;
	}

	public void setBlackoutTime(short blackoutTime) {
		this.mBlackoutTime = blackoutTime;
	}

	public short getMoving() {
		return mMoving;
	}

	public void setMoving(short moving) {
		this.mMoving = moving;
	}

	public short getWeightPenaltySeconds() {
		return mWeightPenaltySeconds;
	}

	public void setWeightPenaltySeconds(short weightPenaltySeconds) {
		this.mWeightPenaltySeconds = weightPenaltySeconds;
	}

	public short getMovingWithArtifact() {
		return mMovingWithArtifact;
	}

	public void setMovingWithArtifact(short movingWithArtifact) {
		this.mMovingWithArtifact = movingWithArtifact;
	}

	public short getClimbing() {
		return mClimbing;
	}

	public void setClimbing(short climbing) {
		this.mClimbing = climbing;
	}

	public short getUsingElevator() {
		return mUsingElevator;
	}

	public void setUsingElevator(short usingElevator) {
		this.mUsingElevator = usingElevator;
	}

	public short getDiggingGoldTiny() {
		return mDiggingGoldTiny;
	}

	public void setDiggingGoldTiny(short diggingGoldTiny) {
		this.mDiggingGoldTiny = diggingGoldTiny;
	}

	public short getDiggingGoldSmall() {
		return mDiggingGoldSmall;
	}

	public void setDiggingGoldSmall(short diggingGoldSmall) {
		this.mDiggingGoldSmall = diggingGoldSmall;
	}

	public short getDiggingGoldMedium() {
		return mDiggingGoldMedium;
	}

	public void setDiggingGoldMedium(short diggingGoldMedium) {
		this.mDiggingGoldMedium = diggingGoldMedium;
	}

	public short getDiggingGoldModerate() {
		return mDiggingGoldModerate;
	}

	public void setDiggingGoldModerate(short diggingGoldModerate) {
		this.mDiggingGoldModerate = diggingGoldModerate;
	}

	public short getDiggingGoldLarge() {
		return mDiggingGoldLarge;
	}

	public void setDiggingGoldLarge(short diggingGoldLarge) {
		this.mDiggingGoldLarge = diggingGoldLarge;
	}

	public short getDiggingGoldBig() {
		return mDiggingGoldBig;
	}

	public void setDiggingGoldBig(short diggingGoldBig) {
		this.mDiggingGoldBig = diggingGoldBig;
	}

	public short getDiggingGoldHuge() {
		return mDiggingGoldHuge;
	}

	public void setDiggingGoldHuge(short diggingGoldHuge) {
		this.mDiggingGoldHuge = diggingGoldHuge;
	}

	public short getDiggingDiamondSmall() {
		return mDiggingDiamondSmall;
	}

	public void setDiggingDiamondSmall(short diggingDiamondSmall) {
		this.mDiggingDiamondSmall = diggingDiamondSmall;
	}

	public short getDiggingDiamondLarge() {
		return mDiggingDiamondLarge;
	}

	public void setDiggingDiamondLarge(short diggingDiamondLarge) {
		this.mDiggingDiamondLarge = diggingDiamondLarge;
	}

	public short getMiningRockSmall() {
		return mMiningRockSmall;
	}

	public void setMiningRockSmall(short miningRockSmall) {
		this.mMiningRockSmall = miningRockSmall;
	}

	public short getMiningRockMedium() {
		return mMiningRockMedium;
	}

	public void setMiningRockMedium(short miningRockMedium) {
		this.mMiningRockMedium = miningRockMedium;
	}

	public short getMiningRockLarge() {
		return mMiningRockLarge;
	}

	public void setMiningRockLarge(short miningRockLarge) {
		this.mMiningRockLarge = miningRockLarge;
	}

	public short getMiningGravel() {
		return mMiningGravel;
	}

	public void setMiningGravel(short miningGravel) {
		this.mMiningGravel = miningGravel;
	}

	public short getDodgingCollapse() {
		return mDodgingCollapse;
	}

	public void setDodgingCollapse(short dodgingCollapse) {
		this.mDodgingCollapse = dodgingCollapse;
	}

	public short getBuyingItem() {
		return mBuyingItem;
	}

	public void setBuyingItem(short buyingItem) {
		this.mBuyingItem = buyingItem;
	}

	/**
	 * Returns the final short of the record, which sits at byte offset 123 + 4n, for example 135
	 * when there are three array entries.
	 */
	public short getUsingExplosive() {
		return mUsingExplosive;
	}

	public void setUsingExplosive(short usingExplosive) {
		this.mUsingExplosive = usingExplosive;
	}
	
}
