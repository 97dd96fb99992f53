/*
 * Supplies level data by passing each requested resource id to Toolkit's resource stream lookup.
 */
package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

public class ToolkitDataProvider implements LevelDataProvider
{

	public java.io.DataInputStream getResourceData(int rscId)
	{
		return com.talriro.androiddistrict.Toolkit.getResourceStream(rscId);
	}
	
}
