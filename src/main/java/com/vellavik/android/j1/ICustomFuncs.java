/*
 * Lets each function group report its exposed method names in three lists.
 */
package com.vellavik.android.j1;

public interface ICustomFuncs {
	public String[] GetCustomFuncs();
	public String[] GetStaticFuncs();
	public String[] GetActivityFuncs();
}
