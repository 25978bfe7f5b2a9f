/*
 * Shows a list of kabaddi matches. It first fills the list from a JSON copy saved in app-private
 * storage, then starts a background download that overwrites both the saved copy and the list.
 * Each row is the JSON text of one entry in calendar.matches, preceded by a header row
 * "AllC=Kabaddi Matches", and all rows go to KBAdapter. The progress spinner and the retry dialog
 * are fields created in onCreateView, which must run before any download task. Every load clears
 * and refills the static arrayList.
 */
package bridetia.allgames.sports.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import bridetia.allgames.R;
import bridetia.allgames.sports.adapter.KBAdapter;

public class KBFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
    public static ListView list;
    /**
     * Raw downloaded JSON with newlines removed. It is null until a download succeeds, and
     * onPostExecute uses that null to choose between refreshing the list and showing the retry
     * dialog.
     */
    String json;
    ACProgressFlower dialog;
    Context context;
    AlertDialog alertDialog;
    /**
     * Static counter that each download task resets to 0 in onPreExecute.
     */
    public static int count = 0;
    /**
     * Static row list shared by the cache load and every download. Index 0 is the header marker
     * and the match objects follow as JSON strings.
     */
    public static ArrayList<String> arrayList;

    public KBFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(),
                R.anim.layout_controller_scale);
        getListView().setLayoutAnimation(controller);
        // Registers this fragment for long presses. Because onItemLongClick returns true, the long
        // press is consumed and no ordinary item click follows it.
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager attaches
        // the returned view itself.
        View v = inflater.inflate(R.layout.fragment_kb, container,
                false);
        context = v.getContext();
        dialog = new ACProgressFlower.Builder(v.getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        try {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Internet Connection Problem");
            alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
            // An AsyncTask instance can run only once, so each Retry tap starts a fresh download
            // task.
            alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new InitializeApplicationsTask(context).execute();
                }
            });
        } catch (Exception e) {
        }
        arrayList = new ArrayList<String>();
        arrayList.clear();
        // The method returns null when no backup file exists yet. In that case the adapter is
        // first set only after the download finishes.
        String kbback = readFromFile();
        if (kbback != null) {
            try {
                // The rows come from the path calendar -> matches. If parsing throws partway, the
                // rows added so far stay and the adapter below is still set with them.
                JSONArray jsonArray = new JSONObject(kbback).getJSONObject("calendar").getJSONArray("matches");
                arrayList.add("AllC=" + "Kabaddi Matches");
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(jsonArray.getJSONObject(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setListAdapter(new KBAdapter(context, 0, arrayList));
        }
        // The download always starts, even when cached rows are already shown. A successful result
        // replaces them.
        new InitializeApplicationsTask(context).execute();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(),
                R.anim.layout_controller_scale);
        getListView().setLayoutAnimation(controller);
        getListView().setOnItemLongClickListener(this);
    }

    /**
     * Overwrites kbbackup.txt in app-private storage, as MODE_PRIVATE replaces rather than appends.
     * It is called from the background thread and does nothing when the data or the context is
     * null.
     */
    private void writeToFile(String data) {
        try {
            if (data != null) {
                if (context != null) {
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("kbbackup.txt", Context.MODE_PRIVATE));
                    outputStreamWriter.write(data);
                    outputStreamWriter.close();
                }
            }
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Joins all lines of kbbackup.txt without line separators, which matches the newline-free JSON
     * that the download writes. It returns null if the file is missing or unreadable, and an empty
     * string for an empty file.
     */
    private String readFromFile() {
        String ret = null;
        try {
            InputStream inputStream = context.openFileInput("kbbackup.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        String item = (String) l.getItemAtPosition(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    /**
     * Downloads the match feed off the UI thread. onPreExecute and onPostExecute run on the UI
     * thread around doInBackground, so the spinner and the list are only touched there.
     */
    public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        public InitializeApplicationsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            KBFragment.count = 0;
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                // The address comes from a string resource. ignoreContentType lets jsoup accept a
                // non-HTML response, and the body is read as the server sent it.
                Connection.Response response = Jsoup.connect(context.getResources().getString(R.string.kabaddi)).ignoreContentType(true).execute();
                // Any wrapper tags and the newlines are stripped to leave the JSON text.
                String body = response.body().replaceFirst("<body>", "");
                body = body.replaceFirst("</body>", "");
                json = body.replaceAll("\n", "");
                // The fresh response, once it parses, also becomes the offline copy that the next
                // onCreateView shows.
                new JSONObject(json).getJSONObject("calendar").getJSONArray("matches");
                writeToFile(json);
            } catch (IOException e) {
            } catch (JSONException e) {
                json = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();
            if (json != null) {
                // The list is cleared only when there is data to replace it. On failure the cached
                // rows stay visible behind the dialog.
                arrayList.clear();
                try {
                    JSONArray jsonArray = new JSONObject(json).getJSONObject("calendar").getJSONArray("matches");
                    arrayList.add("AllC=" + "Kabaddi Matches");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        arrayList.add(jsonArray.getJSONObject(i).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setListAdapter(new KBAdapter(context, 0, arrayList));
            } else {
                alertDialog.show();
            }
        }
    }

}
