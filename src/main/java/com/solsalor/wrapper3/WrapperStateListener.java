/*
 * Callback pair for writing wrapper state into a Bundle and reading it back.
 */
package com.solsalor.wrapper3;

import android.os.Bundle;

public interface WrapperStateListener {
	void saveState(Bundle bundle);

	void restoreState(Bundle savedInstanceState);
}
