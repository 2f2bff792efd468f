package app.network.tasks;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.kiesprj.inputoflots.Activity.MyTOP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The daily status report: POSTs MyTOP.accessParams, form-encoded, to the given URL and shows the
 * service's answer in the menu page's text. When the service can't be reached, the views stay as
 * they were.
 */
public class StatusUpdateTask extends AsyncTask<URL, Void, String> {

    private final TextView textView;

    /**
     * ikenImage is the menu page's opinion button, which the report leaves as it is.
     */
    public StatusUpdateTask(ImageView ikenImage, TextView textView) {
        this.textView = textView;
    }

    @Override
    protected String doInBackground(URL... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) urls[0].openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(MyTOP.accessParams.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder answer = new StringBuilder();
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    answer.append(answer.length() > 0 ? "\n" : "").append(line);
                }
            }
            return answer.toString();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        if (answer != null) {
            textView.setText(answer);
        }
    }
}
