/*
 * An activity whose only work is to show the imprint layout.
 */
package at.rk.translate.dialog;

import android.app.Activity;
import android.os.Bundle;

import at.rk.translate.R;

/** Shows the imprint. */
public class ImpressumDialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.impressum);
	}
}
