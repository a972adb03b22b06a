/*
 * Handles a manual UPI deposit: it loads the QR image name and UPI address from the server, lets
 * the user copy the address, and collects an amount, a transaction ID and a receipt photo. The
 * receipt is picked from the gallery after a storage permission check, rotated by its EXIF
 * orientation, halved in size, JPEG-encoded and kept as Base64 in base_64. Submitting checks every
 * field and a minimum of 100, then posts user_id, amount, pic and transaction_id; on success it
 * opens HomeActivity and clears the form. One progress dialog serves both the details load and the
 * submit, and the spinner switches between showing the transaction-ID field and the upload card.
 */
package com.solbetor.application;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminUPIDetailActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    String paymetDoneUrl="https://www.fundwallet.example/api/addFundManual";
    String upiQRCodeDetails = "https://www.fundwallet.example/api/getQRDetails";
    /**
     * getParams reads amountString and tId when Volley builds the request body, so the click
     * handler sets both before queuing sendPaymentData.
     */
    String amountString ="";
    double amount;
    EditText amountText,tIdText;
    SharedPreferences preferences;
    String userId,tId;
    Spinner adminUpiSpinner;
    ImageButton uploadReceiptBtn;
    TextView uploadReceiptText,upiAddressText;
    ProgressDialog progressDialog;
    ImageView qrCodeImage,receiptImage;

    /**
     * This value must match the literal 123 case in onRequestPermissionsResult, or a permission
     * grant will not open the gallery.
     */
    int PERMISSION_REQ_CODE =123;
    /**
     * An empty string means no receipt is chosen; the submit handler tests for that, and a
     * successful submit resets it to "".
     */
    String base_64="";
    File image_file;
    /**
     * Index 0 is a prompt entry; onItemSelected only reacts to positions 1 and 2.
     */
    String[] spinnerData = {"Select a Type","Transaction ID","Receipt Upload"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_upi_detail);

        preferences = getApplicationContext().getSharedPreferences("MLM",MODE_PRIVATE);
        userId = preferences.getString("userId","").trim();

        amountText = findViewById(R.id.upi_amount_text);
        tIdText = findViewById(R.id.upi_tid_text);
        uploadReceiptBtn = findViewById(R.id.upload_image_btn);
        uploadReceiptText = findViewById(R.id.upload_image_text);
        receiptImage = findViewById(R.id.receipt_image);
        adminUpiSpinner = findViewById(R.id.admin_upi_spinner);
        qrCodeImage = findViewById(R.id.admin_upi_qr_code_image);
        upiAddressText = findViewById(R.id.admin_upi_code_text);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,spinnerData);
        adminUpiSpinner.setAdapter(spinnerAdapter);
        // The spinner reports its first position, 0, once it is laid out. That position changes
        // nothing, so the starting visibility comes from the layout.
        adminUpiSpinner.setOnItemSelectedListener(this);

        // The same dialog is reused by setUpiDetails and by submit, so it shows "Submitting..."
        // while the details load too.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        setUpiDetails();
        findViewById(R.id.copy_upi_btn).setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(AdminUPIDetailActivity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("upi_address",upiAddressText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(AdminUPIDetailActivity.this.getApplicationContext(),"copied!",Toast.LENGTH_LONG).show();
        });
        findViewById(R.id.send_upi_btn).setOnClickListener(view -> {
            // Checks run in order: amount, then transaction ID, then receipt. All three are
            // required whichever spinner entry is chosen, even though the spinner hides one of the
            // inputs.
            if(amountText.getText().toString().isEmpty()){
                Toast.makeText(AdminUPIDetailActivity.this.getApplicationContext(),"Please Enter Amount!",Toast.LENGTH_LONG).show();
            }
            else if(tIdText.getText().toString().isEmpty()){
                Toast.makeText(AdminUPIDetailActivity.this.getApplicationContext(),"Please Enter Transaction ID!",Toast.LENGTH_LONG).show();
            }
            else if(base_64.isEmpty()){
                Toast.makeText(AdminUPIDetailActivity.this.getApplicationContext(),"Please Select a Receipt!",Toast.LENGTH_LONG).show();
            }
            else{
                amount=Double.parseDouble(amountText.getText().toString());
                // This uses the same 100 minimum as AddFundActivity; e.g. 50 shows a toast and
                // sends nothing.
                if(amount<100){
                    Toast.makeText(AdminUPIDetailActivity.this,"Amount must be at least ₹100! ",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The raw text is sent rather than the parsed double, so "100.50" goes out as
                    // typed.
                    amountString  = amountText.getText().toString();
                    tId = tIdText.getText().toString();
                    // The dialog is shown before queuing, and both the response and error
                    // listeners dismiss it.
                    progressDialog.show();
                    sendPaymentData();
                }
            }
        });
        uploadReceiptBtn.setOnClickListener(view -> {
            setupPermissions();
        });
    }

    private void setUpiDetails() {
        // The dialog cannot be cancelled and only the success path dismisses it. On error it shows
        // a changed message and can then be cancelled.
        progressDialog.show();
        // The POST has no JSON body. The reply must carry "qrimage", a file name appended to the
        // uploads path, and "upiManualAddress"; a missing key is caught and leaves the views
        // unchanged.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, upiQRCodeDetails, null, response -> {
            progressDialog.dismiss();
                try {
                    // Glide binds to this activity, shows the logo while the image loads and a
                    // fallback drawable if it cannot be loaded.
                    Glide.with(this).load("https://fundwallet.example/uploads/"+response.getString("qrimage"))
                            .placeholder(getDrawable(R.drawable.peer2btc_logo4_transparent))
                            .error(getDrawable(R.drawable.no_search_results))
                            .into(qrCodeImage);
                    Log.d("QR CODE Image","https://fundwallet.example/uploads/"+response.getString("qrimage"));
                    upiAddressText.setText(response.getString("upiManualAddress"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }, error -> {
            // After a failed load the dialog keeps this message and stays cancelable, including
            // for later submits, because the message and cancelable flag are never reset.
            progressDialog.setMessage("Can't Get The Details. Try Again Later");
            progressDialog.setCancelable(true);
        });
        // No retry policy is set here, so Volley's default timeout and retry apply to this
        // request.
        MySingleton.getInstance(this).addToRequestQueue(request);
    }


    private void sendPaymentData() {
        StringRequest request = new StringRequest(Request.Method.POST, paymetDoneUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a boolean "success" throws JSONException and ends in the
                    // generic toast below.
                    if(jsonObject.getBoolean("success")){
                        Toast.makeText(AdminUPIDetailActivity.this.getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                        // This activity is not finished, so pressing back from HomeActivity
                        // returns to the form that is cleared just below.
                        startActivity(new Intent(AdminUPIDetailActivity.this,HomeActivity.class));
                        amountText.setText("");
                        tIdText.setText("");
                        base_64="";
                        receiptImage.setVisibility(View.GONE);
                        uploadReceiptText.setText("Upload Receipt");
                        uploadReceiptText.setTextColor(getResources().getColor(R.color.blue_400));
                    }
                    else{
                        Toast.makeText(AdminUPIDetailActivity.this.getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(AdminUPIDetailActivity.this.getApplicationContext(),"Something Went Wrong! Try Again Later",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // The raw reply is logged after either branch, including when it failed to parse.
                Log.i("Deposit RESPONSE",response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(AdminUPIDetailActivity.this.getApplicationContext(),"Something Went Wrong! Try Again Later",Toast.LENGTH_LONG).show();
                Log.d("Error ", error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap<>();
                map.put("user_id", AdminUPIDetailActivity.this.userId);
                map.put("amount", amountString);
                map.put("pic",base_64);
                map.put("transaction_id",tId);
                return map;
            }
        };
        // Twenty seconds with no retries keeps a slow deposit from being posted twice.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(AdminUPIDetailActivity.this).addToRequestQueue(request);

    }

    private void setupPermissions() {
        // Ask only when neither storage permission is granted; otherwise go straight to the gallery
        if (ActivityCompat.checkSelfPermission(AdminUPIDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AdminUPIDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 the denied branch requests nothing, so the tap has no effect.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQ_CODE);
            }
        } else {
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 2 is the value that onActivityResult checks before handling the picked
            // image.
            startActivityForResult(gallery, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE as listed in
                // the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent EditProfile = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(EditProfile, 2);
                } else
                    Toast.makeText(AdminUPIDetailActivity.this, "Permissions not granted.",
                            Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves base_64 and the preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Uri selectedImage = data.getData();
                try {
                    // image_file is used only to decide below whether the preview is shown; if it
                    // stays null, base_64 is still set but no preview appears.
                    image_file=FileUtils.getFileFromUri(getApplicationContext(), selectedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bmap = BitmapFactory.decodeStream(imageStream);
                try {
                    if (imageStream != null) imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Nothing could be opened or decoded: the receipt stays as it was
                if (bmap == null) {
                    Toast.makeText(this, "Please Select a Receipt!", Toast.LENGTH_LONG).show();
                    return;
                }
                // getPath may return "Not found"; opening that path then fails, the IOException is
                // caught, and the matrix stays unrotated.
                String pathi= getPath(selectedImage);
                Matrix matrix = new Matrix();
                // EXIF orientation is read only on API 24 and above; on older versions the image
                // is used as decoded.
                if (Build.VERSION.SDK_INT >= 24) {

                    try {
                        ExifInterface ei = new ExifInterface(pathi);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // Orientations other than these three, such as flips, leave the identity
                        // matrix.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);

                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);

                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Example: a 4000x3000 photo tagged ROTATE_90 becomes 3000x4000 here and 1500x2000
                // after the halving below.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                        rotatedBitmap, (int)(rotatedBitmap.getWidth()*0.5), (int)(rotatedBitmap.getHeight()*0.5), true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
                // This Base64 string is what is posted as "pic"; it is built at quality 70 by
                // Bitmap_to_base64.
                base_64 = Bitmap_to_base64(this,resizedBitmap);
                if (image_file != null){
                    // Decoding the Base64 back means the preview shows the same JPEG that will be
                    // uploaded.
                    byte[] imageBytes = Base64.decode(base_64, Base64.DEFAULT);
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    receiptImage.setVisibility(View.VISIBLE);
                    receiptImage.setImageBitmap(decodedImage);
                    uploadReceiptText.setText("Image Added");
                    uploadReceiptText.setTextColor(getResources().getColor(R.color.green_600));
                }
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 70 and encodes it with Base64.DEFAULT, which
     * inserts line breaks into the output string.
     */
    public static String Bitmap_to_base64(Activity context,Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        byte[] byte_arr = byteArrayOutputStream.toByteArray();
        return android.util.Base64.encodeToString(byte_arr, Base64.DEFAULT);
    }

    /**
     * Looks up the MediaStore DATA column for the URI. It returns "Not found" when the query gives
     * no cursor, no row or a null value, and closes the cursor on every path where one exists.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                String filePath = cursor.getString(column_index);
                cursor.close();
                if (filePath != null) {
                    return filePath;
                }
                return "Not found";
            }
            cursor.close();
        }
        return "Not found";
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // Position 0 changes nothing, so the last visibility state is kept.
        if(pos==1){
            tIdText.setVisibility(View.VISIBLE);
            findViewById(R.id.upload_image_card).setVisibility(View.GONE);
        }
        else if(pos==2){
            findViewById(R.id.upload_image_card).setVisibility(View.VISIBLE);
            tIdText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
