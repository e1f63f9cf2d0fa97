/*
 * Displays one pictogram, choosing the action bar title and the drawable from the Image extra sent
 * by the pictogram overview.
 */
package at.rk.translate;

import android.os.Bundle;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class MedTranslatePictogramView extends SherlockActivity
{
	private ActionBar actionBar;
	private int image = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pictogram);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// A missing extra falls back to 0, so the Mensch picture is shown.
		image = getIntent().getIntExtra("Image", 0);

		ImageView imageView = (ImageView) findViewById(R.id.mainImagePictogram);

		// Indexes 0 to 3 each set a title and a drawable. Any other value leaves the layout's own
		// image and title in place.
		if (image == 0)
		{
			actionBar.setTitle("Mensch");
			imageView.setImageResource(R.drawable.mensch);
		}
		else if (image == 1)
		{
			actionBar.setTitle("Schmerzindikator");
			imageView.setImageResource(R.drawable.schmerzindikator);
		}
		else if (image == 2)
		{
			actionBar.setTitle("Krankheitsbild");
			imageView.setImageResource(R.drawable.krankheitsbild);
		}
		else if (image == 3)
		{
			actionBar.setTitle("Vergiftung");
			imageView.setImageResource(R.drawable.vergiftung);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean returnValue = true;

		switch (item.getItemId())
		{
		case android.R.id.home:
			// Up closes only this view and goes back to the pictogram overview.
			finish();
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}
}
