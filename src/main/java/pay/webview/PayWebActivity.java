package pay.webview;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the web shop's payment page (the maker's pay module): no payment service can be had
 * here, so the page says that paying is unavailable. Nothing is bought.
 */
public class PayWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Payment is unavailable");
        setContentView(text);
    }
}
