/*
 * Shows the rentstatus layout with no data loaded into it; the only behavior is a button that
 * closes the screen.
 */
package com.brivazo.infodisplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.ctgulibrary.R;

public class RentStatus extends Activity {

	private Button rsout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentstatus);
		rsout = (Button) findViewById(R.id.rentStout);
		rsout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RentStatus.this.finish();
			}
		});
	}

}
