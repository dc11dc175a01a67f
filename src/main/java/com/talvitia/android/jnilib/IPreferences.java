package com.talvitia.android.jnilib;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the N3vPreferences service, served by PreferencesStubBase and called through
 * PreferencesProxy. Every call can throw RemoteException when the remote side fails.
 */
public interface IPreferences extends IInterface
{
	
	// version
	public int getVersion() 						throws RemoteException;

	// methods for data files, options and preferences
	public boolean deleteData(String path)			throws RemoteException;	
	public String getOptionsFilePath(String name)			throws RemoteException;
	public Map getSavedCommandLineOptions() 							throws RemoteException;

	public void copyJAFiles(final String sourceDir, final String packageName) 	throws RemoteException;

	/**
	 * copyFiles crosses the binder as the int 1 or 0.
	 */
	public boolean installJAFiles(final String sourceDir, final String packageName, final boolean copyFiles) 	throws RemoteException;
	public boolean copyFile(final String source, final String dest) 	throws RemoteException;
	public void saveCommandLineOptions(final Map commandLineOptions) 	throws RemoteException;
	public void setRedirectUrl(final String redirectUrl) 		throws RemoteException;
	public void terminateApp() 							throws RemoteException;

	public String 	getVersionName()	 				throws RemoteException;
	
	public String 	getDataDir() 						throws RemoteException;
	public String 	getRedirectUrl() 						throws RemoteException;
	public int 		getInstalledVersion() 						throws RemoteException;
	public int 		getCheckedVersion() 						throws RemoteException;	
	public int 		getVersionCode() 							throws RemoteException;

	public boolean  deletePreferences(String name)			throws RemoteException;

	
}
