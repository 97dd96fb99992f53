/*
 * Hands out a DataInputStream over the resource with the given numeric id, or throws IOException.
 */
package com.sumea.levelfactory.plugin;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Source of the level-factory data: a stream over a resource by id.
 */
public interface LevelDataProvider
{
	public DataInputStream getResourceData( int a_resourceId ) throws IOException;
}
