package com.talvitia.android.jnilib;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface for a preferences store, served by PreferencesStubBase and called through
 * PreferencesProxy. Every call can throw RemoteException when the remote side fails.
 */
public interface IPreferences extends IInterface
{
	
	// version
	public int getVersion() 						throws RemoteException;

	// methods for preferences
	public boolean containsKey(String sKey)			throws RemoteException;	
	public String getString(String sKey)			throws RemoteException;
	public Map getAll() 							throws RemoteException;

	public void putString(final String sKey, final String nValue) 	throws RemoteException;

	/**
	 * bBlockUpdate crosses the binder as the int 1 or 0.
	 */
	public boolean setValue(final String sKey, final String value, final boolean bBlockUpdate) 	throws RemoteException;
	public boolean replace(final String sKey, final String value) 	throws RemoteException;
	public void putAll(final Map newValues) 	throws RemoteException;
	public void remove(final String key) 		throws RemoteException;
	public void clear() 							throws RemoteException;

	public String 	getFilePath()	 				throws RemoteException;
	
	public String 	getToken() 						throws RemoteException;
	public String 	getLabel() 						throws RemoteException;
	public int 		getMode() 						throws RemoteException;
	public int 		getFlags() 						throws RemoteException;	
	public int 		size() 							throws RemoteException;

	public boolean  removeKey(String sKey)			throws RemoteException;

	
}
