/*
 * Binder stub that receives IPreferences calls from another process and sends them to the abstract
 * methods a subclass implements. The constructor registers the object under DESCRIPTOR so
 * queryLocalInterface finds it; asInterface relies on that to give same-process callers the object
 * itself and others a PreferencesProxy. onTransact maps each transaction code to one method: it
 * checks the interface token, reads arguments in wire order, calls the method, then writes the
 * no-exception marker and the result. The codes and the argument order form a protocol the proxy
 * has to match exactly.
 */
package com.talvitia.android.jnilib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Server side of IPreferences: subclasses supply the methods, and onTransact unpacks each call and
 * packs its reply.
 */
public abstract class PreferencesStubBase extends Binder implements IPreferences
{
	// Static members
	static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION;	
	/**
	 * These codes form the wire format shared with PreferencesProxy, so both ends must use the
	 * same numbering. Their order differs from the declaration order in IPreferences.
	 */
	static final int TRANSACTION_getVersionCode = IBinder.FIRST_CALL_TRANSACTION + 1;
	/**
	 * FIRST_CALL_TRANSACTION is 1, so getVersion travels as code 1 and getVersionName as code 3.
	 */
	static final int TRANSACTION_getVersionName = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_getInstalledVersion = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_getCheckedVersion = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_getDataDir = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_getRedirectUrl = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_setRedirectUrl = IBinder.FIRST_CALL_TRANSACTION + 7;
	/**
	 * getOptionsFilePath comes after setRedirectUrl here and after getSavedCommandLineOptions
	 * among onTransact's cases; only the numeric value counts on the wire.
	 */
	static final int TRANSACTION_getOptionsFilePath = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_getSavedCommandLineOptions = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_saveCommandLineOptions = IBinder.FIRST_CALL_TRANSACTION + 10;
	static final int TRANSACTION_copyJAFiles = IBinder.FIRST_CALL_TRANSACTION + 11;
	static final int TRANSACTION_installJAFiles = IBinder.FIRST_CALL_TRANSACTION + 12;
	static final int TRANSACTION_copyFile = IBinder.FIRST_CALL_TRANSACTION + 13;
	static final int TRANSACTION_deleteData = IBinder.FIRST_CALL_TRANSACTION + 14;
	static final int TRANSACTION_terminateApp = IBinder.FIRST_CALL_TRANSACTION + 15;
	/**
	 * This is the highest code in use; a new method takes the next free number on both ends.
	 */
	static final int TRANSACTION_deletePreferences = IBinder.FIRST_CALL_TRANSACTION + 16;

	/**
	 * Must equal the token that PreferencesProxy writes, or enforceInterface rejects every call.
	 */
	private static final String DESCRIPTOR = "com.talvitia.android.jnilib.N3vIPreferences";

	/** Construct the stub and attach it to the interface. */
	public PreferencesStubBase()
	{
		// With the descriptor attached, queryLocalInterface on this binder returns this object,
		// which is what asInterface checks.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an IPreferences interface, generating a
	 * proxy if needed.
	 */
	public static IPreferences asInterface(IBinder obj)
	{
		// A null binder gives a null interface, so callers have to check the result.
		if ((obj == null))
		{
			return null;
		}
		// A caller in the same process gets this object directly and skips parceling; any other
		// caller gets a proxy.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// A local interface under the same descriptor that does not implement IPreferences fails
		// the instanceof test and is wrapped in a proxy instead.
		if (((iin != null)) && ((iin instanceof IPreferences)))
		{
			return (IPreferences) iin;
		}

		return new PreferencesProxy(obj);
	}

	@Override
	public IBinder asBinder()
	{
		// The stub is its own binder, so clients are handed this instance.
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{

		// Each handled case returns true to tell Binder the code was consumed; each reply opens
		// with writeNoException, so a reader calling Parcel.readException sees success before the
		// result.
		switch (code)
		{
			// The descriptor query is answered without enforceInterface because it carries no
			// token.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// getVersion uses FIRST_CALL_TRANSACTION itself, the lowest code a client may send.
			case TRANSACTION_getVersion:
			{
				// Each case checks the token first and then reads its arguments in exactly the
				// order the proxy wrote them.
				data.enforceInterface(DESCRIPTOR);
				int nResult = this.getVersion();

				reply.writeNoException();
				reply.writeInt(nResult);

				return true;
			}
			case TRANSACTION_getVersionCode:
			{
				data.enforceInterface(DESCRIPTOR);
				int nResult = this.getVersionCode();

				reply.writeNoException();
				reply.writeInt(nResult);

				return true;
			}
			case TRANSACTION_getVersionName:
			{
				data.enforceInterface(DESCRIPTOR);
				String sResult = this.getVersionName();

				reply.writeNoException();
				// A null name is allowed: Parcel.writeString encodes null, and readString on the
				// other side returns null.
				reply.writeString(sResult);

				return true;
			}
			case TRANSACTION_getInstalledVersion:
			{
				data.enforceInterface(DESCRIPTOR);
				int nResult = this.getInstalledVersion();

				reply.writeNoException();
				reply.writeInt(nResult);

				return true;
			}
			case TRANSACTION_getCheckedVersion:
			{
				data.enforceInterface(DESCRIPTOR);
				int nResult = this.getCheckedVersion();

				reply.writeNoException();
				reply.writeInt(nResult);

				return true;
			}
			case TRANSACTION_getDataDir:
			{
				data.enforceInterface(DESCRIPTOR);
				String sResult = this.getDataDir();

				reply.writeNoException();
				reply.writeString(sResult);

				return true;
			}
			case TRANSACTION_getRedirectUrl:
			{
				data.enforceInterface(DESCRIPTOR);
				String sResult = this.getRedirectUrl();

				reply.writeNoException();
				reply.writeString(sResult);

				return true;
			}
			case TRANSACTION_getSavedCommandLineOptions:
			{
				data.enforceInterface(DESCRIPTOR);
				// writeMap throws for values Parcel cannot write, so the subclass's map may hold
				// only value types Parcel supports.
				Map resultMap = this.getSavedCommandLineOptions();

				reply.writeNoException();
				reply.writeMap(resultMap);

				return true;
			}
			case TRANSACTION_getOptionsFilePath:
			{
				data.enforceInterface(DESCRIPTOR);
				// getOptionsFilePath is the only getter that takes an argument; its string is read
				// from data before the call.
				String sResult = this.getOptionsFilePath(data.readString());

				reply.writeNoException();
				reply.writeString(sResult);

				return true;
			}
			// This case and the next three need no braces because they declare no locals; each
			// reply holds only the no-exception marker.
			case TRANSACTION_saveCommandLineOptions:
				data.enforceInterface(DESCRIPTOR);
				// Map values are rebuilt with this class's loader, so every value type must be
				// loadable by it.
				this.saveCommandLineOptions(data.readHashMap(getClass().getClassLoader()));
				reply.writeNoException();
				return true;
			case TRANSACTION_setRedirectUrl:
				data.enforceInterface(DESCRIPTOR);
				this.setRedirectUrl(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_copyJAFiles:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the first string read becomes the
				// first parameter.
				this.copyJAFiles(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_installJAFiles:
			{
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read as source directory, package name, then the flag as an int
				// where any non-zero value means true.
				boolean bResult = this.installJAFiles(data.readString(), data.readString(), 0 != data.readInt());

				reply.writeNoException();
				// Booleans go back as 1 or 0.
				reply.writeInt(bResult ? 1 : 0);

				return true;
			}
			case TRANSACTION_copyFile:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.copyFile(data.readString(), data.readString());

				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);

				return true;
			}
			case TRANSACTION_deleteData:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.deleteData(data.readString());

				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);

				return true;
			}
			// The reply is written only after terminateApp returns.
			case TRANSACTION_terminateApp:
				data.enforceInterface(DESCRIPTOR);
				this.terminateApp();
				reply.writeNoException();
				return true;
			case TRANSACTION_deletePreferences:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.deletePreferences(data.readString());

				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);

				return true;
			}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
