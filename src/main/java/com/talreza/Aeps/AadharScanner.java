/*
 * Scans a barcode with the camera, reads the decoded text as XML, and hands the "uid" attribute
 * back to the calling activity as the "aadhaar_result" extra with RESULT_OK. onResume registers
 * this activity as the scanner's result handler and starts the camera, and onPause stops it. Each
 * decoded code goes through handleResult to parseUid. When no uid is found, a toast asks for
 * manual entry and scanning resumes.
 */
package com.talreza.Aeps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.StringReader;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.google.zxing.Result;

public class AadharScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Built in onCreate; onPause and onResume assume it exists, because both dereference it.
     */
    private ZXingScannerView scanner;
    /**
     * Holds the uid read by the latest parseUid call, or null when the parsed element lacks that
     * attribute.
     */
    String aadhaarNumber;


    /**
     * The loop body always runs once, because it ends in return. The parser starts at
     * START_DOCUMENT, so the condition holds and next() moves to the first parsed event. The uid
     * is then read from that position. A non-empty uid finishes the activity with the result; a
     * null or empty one only shows a toast. Text that is not XML makes next() throw
     * XmlPullParserException, which handleResult catches.
     */
    public void parseUid(String data)
            throws XmlPullParserException, IOException {
        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(data));
        while (true) {
            if (!("PrintLetterBarcodeData".equals(parser.getName())
                    || parser.getEventType() == XmlPullParser.START_TAG)) {
                parser.next();
            } else {
                this.aadhaarNumber = parser.getAttributeValue(null, "uid");
            }
            aadhaarNumber = parser.getAttributeValue(null, "uid");
            if (aadhaarNumber != null && !aadhaarNumber.equals("")) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("aadhaar_result", parser.getAttributeValue(null, "uid"));
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else {
                Toast.makeText(AadharScanner.this, "AADHAAR Number Not Found Please Enter Manually", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        scanner = new ZXingScannerView(this);
        setContentView(scanner);
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanner.setResultHandler(this);
        scanner.startCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("Aadhar scanner   ", "scanner   " + rawResult.getText());
        Log.v("Aadhar scanner   ", "scanner   " + rawResult.getBarcodeFormat().toString());
        try {
            parseUid(rawResult.getText().toString());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Re-arms the scanner so that another code can be read after a failed parse or a missing
        // uid.
        scanner.resumeCameraPreview(this);
    }


}
