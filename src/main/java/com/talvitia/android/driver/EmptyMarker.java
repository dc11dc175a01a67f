package com.talvitia.android.driver;

/**
 * Declares no fields or methods of its own.
 */
class EmptyMarker
{
}
