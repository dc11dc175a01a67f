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
	static final int TRANSACTION_size = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_getFilePath = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_getMode = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_getFlags = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_getLabel = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_remove = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_getString = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_getAll = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_putAll = IBinder.FIRST_CALL_TRANSACTION + 10;
	static final int TRANSACTION_putString = IBinder.FIRST_CALL_TRANSACTION + 11;
	static final int TRANSACTION_setValue = IBinder.FIRST_CALL_TRANSACTION + 12;
	static final int TRANSACTION_replace = IBinder.FIRST_CALL_TRANSACTION + 13;
	static final int TRANSACTION_containsKey = IBinder.FIRST_CALL_TRANSACTION + 14;
	static final int TRANSACTION_clear = IBinder.FIRST_CALL_TRANSACTION + 15;
	static final int TRANSACTION_removeKey = IBinder.FIRST_CALL_TRANSACTION + 16;

	/**
	 * Must equal the token that PreferencesProxy writes, or enforceInterface rejects every call.
	 */
	private static final String DESCRIPTOR = "com.talvitia.android.jnilib.N3vIPreferences";

	/** Construct the stub and attach it to the interface. */
	public PreferencesStubBase()
	{
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an IPreferences interface, generating a
	 * proxy if needed.
	 */
	public static IPreferences asInterface(IBinder obj)
	{
		if ((obj == null))
		{
			return null;
		}
		// A caller in the same process gets this object directly and skips parceling; any other
		// caller gets a proxy.
		IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null)) && ((iin instanceof IPreferences)))
		{
			return (IPreferences) iin;
		}

		return new PreferencesProxy(obj);
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{

		switch (code)
		{
			// The descriptor query is answered without enforceInterface because it carries no
			// token.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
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
			case TRANSACTION_size:
			{
				data.enforceInterface(DESCRIPTOR);
				int nResult = this.size();

				reply.writeNoException();
				reply.writeInt(nResult);

				return true;
			}
			case TRANSACTION_getFilePath:
			{
				data.enforceInterface(DESCRIPTOR);
				String sResult = this.getFilePath();

				reply.writeNoException();
				reply.writeString(sResult);

				return true;
			}
			case TRANSACTION_getMode:
			{
				data.enforceInterface(DESCRIPTOR);
				int nResult = this.getMode();

				reply.writeNoException();
				reply.writeInt(nResult);

				return true;
			}
			case TRANSACTION_getFlags:
			{
				data.enforceInterface(DESCRIPTOR);
				int nResult = this.getFlags();

				reply.writeNoException();
				reply.writeInt(nResult);

				return true;
			}
			case TRANSACTION_getToken:
			{
				data.enforceInterface(DESCRIPTOR);
				String sResult = this.getToken();

				reply.writeNoException();
				reply.writeString(sResult);

				return true;
			}
			case TRANSACTION_getLabel:
			{
				data.enforceInterface(DESCRIPTOR);
				String sResult = this.getLabel();

				reply.writeNoException();
				reply.writeString(sResult);

				return true;
			}
			case TRANSACTION_getAll:
			{
				data.enforceInterface(DESCRIPTOR);
				Map resultMap = this.getAll();

				reply.writeNoException();
				reply.writeMap(resultMap);

				return true;
			}
			case TRANSACTION_getString:
			{
				data.enforceInterface(DESCRIPTOR);
				String sResult = this.getString(data.readString());

				reply.writeNoException();
				reply.writeString(sResult);

				return true;
			}
			case TRANSACTION_putAll:
				data.enforceInterface(DESCRIPTOR);
				// Map values are rebuilt with this class's loader, so every value type must be
				// loadable by it.
				this.putAll(data.readHashMap(getClass().getClassLoader()));
				reply.writeNoException();
				return true;
			case TRANSACTION_remove:
				data.enforceInterface(DESCRIPTOR);
				this.remove(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_putString:
				data.enforceInterface(DESCRIPTOR);
				this.putString(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_setValue:
			{
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read as key, value, then the flag as an int where any non-zero
				// value means true.
				boolean bResult = this.setValue(data.readString(), data.readString(), 0 != data.readInt());

				reply.writeNoException();
				// Booleans go back as 1 or 0.
				reply.writeInt(bResult ? 1 : 0);

				return true;
			}
			case TRANSACTION_replace:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.replace(data.readString(), data.readString());

				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);

				return true;
			}
			case TRANSACTION_containsKey:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.containsKey(data.readString());

				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);

				return true;
			}
			case TRANSACTION_clear:
				data.enforceInterface(DESCRIPTOR);
				this.clear();
				reply.writeNoException();
				return true;
			case TRANSACTION_removeKey:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean bResult = this.removeKey(data.readString());

				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);

				return true;
			}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
