package com.talvitia.android.driver;

import java.io.DataInputStream;

final class KeyPair extends TaggedValue
{
    /**
     * Create a new instance using the given key code and content.
     *
     * @param name the code of the pair.
     * @param value the content of the entry pair.
     */
    KeyPair( Integer name, String value )
    {
        super( name, value );
    }

    /**
     * Reading a KeyPair from a stream is not supported.
     *
     * @param inputStream ignored.
     */
    @Override
    public void readFrom( DataInputStream inputStream )
    {
        // This type cannot be filled from a stream.
        throw new UnsupportedOperationException();
    }

    /**
     * Equal only to another KeyPair with equal code and text; null code or text here throws
     * NullPointerException.
     */
    @Override
    public boolean equals( Object o )
    {
        boolean equals = true;
        if ( !(o instanceof KeyPair) )
        {
            equals = false;
        }
        else
        {
            Integer otherName = ( (KeyPair) o ).getCode();
            String otherValue = ( (KeyPair) o ).getText();
            equals =
                    (equals && getCode().equals( otherName ) && getText().equals( otherValue ));
        }
        return equals;
    }

    /**
     * Matches equals. Example: code 2 and text hash 5 give (2 + 31) * 31 + 5 = 1028.
     */
    @Override
    public int hashCode()
    {
        final int PRIME = 31;
        int result = getCode().intValue() + PRIME;
        result = PRIME * result + ( getText().hashCode() );
        return result;
    }
}
