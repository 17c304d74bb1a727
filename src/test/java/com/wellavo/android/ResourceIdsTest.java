/*
 * Checks, by reflection over the generated R classes for drawables, layouts, ids and strings, that
 * each field whose name the packaged resources resolve carries the same int id the resource table
 * returns, and that at least twelve such resources are packaged.
 */
package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest
{
	/** Every resource that res/ ships under a name R.java has gets R.java's id. */
	@Test
	public void packagedIdsEqualRJava() throws Exception
	{
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int shipped = 0;
		// Each class's simple name, such as "drawable", is also the resource type name that
		// getIdentifier expects.
		for ( Class<?> type : new Class<?>[] { R.drawable.class, R.layout.class, R.id.class, R.string.class } )
		{
			for ( Field field : type.getFields() )
			{
				int id = res.getIdentifier( field.getName(), type.getSimpleName(), "com.wellavo.android" );
				// getIdentifier returns 0 for a name with no packaged resource; such fields are
				// skipped, not failed.
				if ( id != 0 )
				{
					// The static int field is read with a null target; the field name serves as
					// the failure message.
					assertEquals( field.getName(), field.getInt( null ), id );
					shipped++;
				}
			}
		}
		// the layouts, drawables, id and string of res/ that R.java names
		assertTrue( String.valueOf( shipped ), shipped >= 12 );
	}
}
