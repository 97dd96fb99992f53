/*
 * Holds one layer of any of four kinds together with an integer tag that tells which kind it is.
 * Each public constructor passes the matching tag constant to the private constructor, so the tag
 * always agrees with the argument's declared class.
 */
package com.talriro.androiddistrict;

public class LayerLink {	
	
	public static final int LAYER_TYPE_BACKGROUND_TILES = 0;
	public static final int LAYER_TYPE_ANIMATIONGRID = 1;
	public static final int LAYER_TYPE_ANIMATIONFREE = 2;
	public static final int LAYER_TYPE_TEXTS = 3;
	
	private final int mType;
	private final Object mLayer;
	
	private LayerLink(int type, Object layer) {
		this.mType = type;
		this.mLayer = layer;
	}
	public LayerLink(LayerBackgroundTiles layer) {
		this(LAYER_TYPE_BACKGROUND_TILES, layer);
	}
	public LayerLink(LayerAnimationgrid layer) {
		this(LAYER_TYPE_ANIMATIONGRID, layer);		
	}
	public LayerLink(LayerAnimationfree layer) {		
		this(LAYER_TYPE_ANIMATIONFREE, layer);
	}
	public LayerLink(LayerTexts layer) {		
		this(LAYER_TYPE_TEXTS, layer);
	}
	public int getType() {
		return this.mType;
	}
	/**
	 * These getters cast without checking mType, so calling one that doesn't match getType()
	 * throws ClassCastException; switch on getType() first.
	 */
	public LayerBackgroundTiles getLayerBackgroundTiles() {
		return (LayerBackgroundTiles) this.mLayer;
	}
	public LayerAnimationgrid getLayerAnimationgrid() {		
		return (LayerAnimationgrid) this.mLayer;
	}
	public LayerAnimationfree getLayerAnimationfree() {
		return (LayerAnimationfree) this.mLayer;
	}
	public LayerTexts getLayerTexts() {
		return (LayerTexts) this.mLayer;
	}
}
