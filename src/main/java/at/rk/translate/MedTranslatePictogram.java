/*
 * Shows four pictogram thumbnails and is reached from launcher list position 17. Tapping a
 * thumbnail opens the full view with its index in the Image extra: 0 for imageViewMensch, 1 for
 * imageViewSchmerz, 2 for imageViewKrankheitsbild and 3 for imageViewVergiftung.
 */
package at.rk.translate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class MedTranslatePictogram extends SherlockActivity
{
	private ActionBar actionBar;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pictogram);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Pictogramme");

		ImageView mensch = (ImageView) findViewById(R.id.imageViewMensch);
		mensch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MedTranslatePictogram.this, MedTranslatePictogramView.class);

				// These indexes must match the branches in MedTranslatePictogramView, which picks
				// the title and drawable by this number.
				intent.putExtra("Image", 0);
				startActivity(intent);
			}
		});

		ImageView schmerz = (ImageView) findViewById(R.id.imageViewSchmerz);
		schmerz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MedTranslatePictogram.this, MedTranslatePictogramView.class);

				intent.putExtra("Image", 1);
				startActivity(intent);
			}
		});

		ImageView krankheitsbild = (ImageView) findViewById(R.id.imageViewKrankheitsbild);
		krankheitsbild.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MedTranslatePictogram.this, MedTranslatePictogramView.class);

				intent.putExtra("Image", 2);
				startActivity(intent);
			}
		});

		ImageView vergiftung = (ImageView) findViewById(R.id.imageViewVergiftung);
		vergiftung.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MedTranslatePictogram.this, MedTranslatePictogramView.class);

				intent.putExtra("Image", 3);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean returnValue = true;

		switch (item.getItemId())
		{
		case android.R.id.home:
			// Up closes this screen and returns to the launcher.
			finish();
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}
}
