/*
 * Shows which menu entry was chosen, with its position, and lists the title, tags, URL and type of
 * each SeriesBag passed in the launching Intent as HTML lines.
 */
package com.talreza;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.menu.SeriesBag;

public class ModelOne extends AppCompatActivity {

    TextView dataText,selectedText;
    ArrayList<SeriesBag> dataList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_one);

        String selectedServiceText = getIntent().getStringExtra("Selectedservice");
        getIntent().getStringExtra("data");
        // Defaults to 0 when the Intent carries no "position".
        Integer position = getIntent().getIntExtra("position", 0);

        // The "data" extra is expected to be a serialized ArrayList of SeriesBag.
        dataList = (ArrayList<SeriesBag>) getIntent().getSerializableExtra("data");

        selectedText=findViewById(R.id.txtSelected);
        dataText=findViewById(R.id.txtData);

        selectedText.setText("Selected Menu: "+selectedServiceText+"  Position:"+position);

        String dataString="";

        // Adds five <br>-separated lines per entry, so two entries produce ten lines once
        // Html.fromHtml renders them.
        for (int i=0;dataList.size()>i;i++) {

            dataString=dataString+ "<br> Service: "+ dataList.get(i).getTitle();
            dataString=dataString+ "<br> Type: "+ dataList.get(i).getNewTag();
            dataString=dataString+ "<br> Parm_ID: "+ dataList.get(i).getTag();
            dataString=dataString+ "<br> Image: "+ dataList.get(i).getUrl();
            dataString=dataString+ "<br> DataType: "+ dataList.get(i).getType();
        }
        dataText.setText(Html.fromHtml(dataString));

    }
}
