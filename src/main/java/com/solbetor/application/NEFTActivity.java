/*
 * Screen where a user reviews and edits bank account details and attaches a receipt image before
 * posting them to the backend. onCreate reads userId and name from the "MLM" shared preferences
 * and the bankStatus extra, colours the status card, and sends a POST whose reply prefills the
 * account fields. Choosing an image runs through setupPermissions, onRequestPermissionsResult and
 * onActivityResult, which rotate, halve and JPEG-encode the picture into base_64. sendNeftRequest
 * submits only when the four text fields are filled and base_64 is non-empty. saveNewBankDetails
 * appends the typed details to a Gson-encoded list kept per user in the same preferences, without
 * any network call.
 */
package com.solbetor.application;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NEFTActivity extends AppCompatActivity {

    private EditText accountNameText, accountNumberText, ifscCodeText, bankNameText, amountText;
    private TextView uploadReceiptText, bankStatusText;
    private MaterialRippleLayout neftSumitBtn;
    private ImageButton uploadReceiptBtn;
    private ImageView receiptImage;
    /**
     * Trimmed copies of the inputs, set by sendNeftRequest just before queuing; the request's
     * getParams reads these fields when Volley builds the body, so they must be assigned before
     * the request is added.
     */
    private String accountName, accountNumber, ifscCode, bankName, amount;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String userName,userId;
    String getUserBankUrl = "https://www.backend.example/api/getUserAccountDetails";
    String bankDetailurl="https://www.backend.example/api/updateUserAccount";
    /**
     * Base64 JPEG of the chosen receipt; stays empty until onActivityResult decodes an image, and
     * sendNeftRequest refuses to submit while it is empty.
     */
    private String base_64 = "";
    /**
     * Must match the check in onRequestPermissionsResult, or a granted permission would never open
     * the picker.
     */
    private  int PERMISSION_REQ_CODE=123;
    /**
     * Set from the picked URI; onActivityResult shows the preview only when this is non-null.
     */
    File image_file;
    /**
     * Status code string from the launching intent; setBankStatus maps "0" to "3" onto labels and
     * colours.
     */
    String  bankStatus;
    CardView bankStatusCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neft);
        //binding views
        accountNumberText = findViewById(R.id.neft_account);
        accountNameText = findViewById(R.id.neft_account_name);
        bankNameText = findViewById(R.id.neft_bank_name);
        ifscCodeText = findViewById(R.id.neft_ifsc_code);
        neftSumitBtn = findViewById(R.id.neft_submit_btn);
        bankStatusText = findViewById(R.id.edit_profile_bank_status);
        bankStatusCard = findViewById(R.id.bank_status_card);
        uploadReceiptBtn = findViewById(R.id.bank_details_upload_image_btn);
        uploadReceiptText = findViewById(R.id.bank_details_upload_image_text);
        receiptImage = findViewById(R.id.bank_details_receipt_image);
        // Shares the "MLM" preferences with NomineeDetailsActivity; userId falls back to an empty
        // string when absent, and that value is still sent as user_id.
        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);
        editor = preferences.edit();

        userId = preferences.getString("userId", "");
        userName = preferences.getString("name", "");

        // bankStatus must be read before setBankStatus runs, since the switch depends on it.
        bankStatus = getIntent().getStringExtra("bankStatus");
        setBankStatus();
        // Starts the server fetch right away; the fields it fills may overwrite anything typed
        // before the reply arrives.
        setUserBankAccountDetails();

        neftSumitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNeftRequest();
            }
        });
        // Stores the details on the device only; it does not call the backend.
        findViewById(R.id.add_new_bank_details_btn).setOnClickListener(view -> saveNewBankDetails());
        uploadReceiptBtn.setOnClickListener(view -> {setupPermissions();});
    }

    /**
     * Maps "0" to Pending, "1" to Rejected, "2" to Approved and "3" to Not Submitted; Pending and
     * Not Submitted share the orange colours, and any other code leaves the label and card as laid
     * out.
     */
    private void setBankStatus() {
        switch (bankStatus){
            case "1":
                bankStatusText.setText("Rejected");
                bankStatusText.setTextColor(getResources().getColor(R.color.red_600));
                bankStatusCard.setCardBackgroundColor(getResources().getColor(R.color.red_50));
                break;
            case "2":
                bankStatusText.setText("Approved");
                bankStatusText.setTextColor(getResources().getColor(R.color.green_500));
                bankStatusCard.setCardBackgroundColor(getResources().getColor(R.color.green_50));
                break;
            case "3":
                bankStatusText.setText("Not Submitted");
                bankStatusText.setTextColor(getResources().getColor(R.color.deep_orange_500));
                bankStatusCard.setCardBackgroundColor(getResources().getColor(R.color.orange_50));
                break;
            case "0":
                bankStatusText.setText("Pending");
                bankStatusText.setTextColor(getResources().getColor(R.color.deep_orange_500));
                bankStatusCard.setCardBackgroundColor(getResources().getColor(R.color.orange_50));
                break;
        }
    }

    //chooseImage Permission
    private void setupPermissions() {

        // The request is made only when both read and write are denied; if either one is granted,
        // the picker opens directly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Runtime requests exist from Android M on; below that, with both denied, nothing is
            // launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQ_CODE);
            }
        }else{
            // Request code 2 is what onActivityResult checks for a picked image.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantedPermissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_CODE) {
            // Only the first result, for READ_EXTERNAL_STORAGE, decides whether the picker opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 2);
            } else {
                Toast.makeText(this, "Permissions not granted.", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled pick or any other request code is ignored, so base_64 and the preview keep
        // their earlier values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Uri chosen_image_uri = data.getData();

                try {
                    // If this throws, image_file keeps its previous value; a null image_file later
                    // hides the preview although base_64 is still set.
                    image_file = FileUtils.getFileFromUri(getApplicationContext(), chosen_image_uri);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(chosen_image_uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Decodes the full-size image; a stream that could not be opened or decoded ends
                // in the null check below.
                Bitmap bitmapImage = BitmapFactory.decodeStream(imageStream);
                try {
                    if (imageStream != null) imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Nothing could be opened or decoded: the image stays as it was
                if (bitmapImage == null) {
                    Toast.makeText(this, "Please Select a Image!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String picturePath;
                Uri selectedImage = chosen_image_uri;

                // getPath returns "Not found" when the media store has no path; ExifInterface then
                // fails to open it, the IOException is caught and the image is not rotated.
                picturePath = getPath(selectedImage);

                Bitmap src = bitmapImage;

                Matrix matrix = new Matrix();

                // rotate according to the EXIF orientation of the picked file
                if(Build.VERSION.SDK_INT>=24) {
                    try {
                        ExifInterface exif = new ExifInterface(picturePath);
                        // A missing tag defaults to 1 (normal). Codes 6, 3 and 8 rotate by 90, 180
                        // and 270 degrees; any other value leaves the image unrotated.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                        switch(orientation) {
                            case 6:
                                matrix.postRotate(90f);
                                break;
                            case 3:
                                matrix.postRotate(180f);
                                break;
                            case 8:
                                matrix.postRotate(270f);
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Applies the rotation with filtering; with an identity matrix this yields an
                // image of the same size.
                Bitmap rotatedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                        src.getHeight(), matrix, true);

                // Each side is halved and truncated: a 4000x3000 photo becomes 2000x1500, and an
                // odd side of 3001 gives 3001 - 1500.5 = 1500.5, stored as 1500.
                int width = rotatedBitmap.getWidth();
                int height = rotatedBitmap.getHeight();

                // scale the image down to half its size
                width = (int) (width-width * 0.5);
                height = (int) (height-height * 0.5);

                Bitmap bgimage = Bitmap.createScaledBitmap(rotatedBitmap, width, height, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bgimage.compress(Bitmap.CompressFormat.JPEG, 20, baos);

                // The string that is uploaded comes from Bitmap_to_base64, which compresses
                // bgimage at quality 70.
                base_64 = Bitmap_to_base64(this, bgimage);
                String profileImage = base_64;
                // The preview decodes the Base64 back into a bitmap, so it shows the same JPEG
                // that will be uploaded.
                if (image_file != null) {
                    byte[] decodedString = Base64.decode(profileImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    receiptImage.setVisibility(View.VISIBLE);
                    receiptImage.setImageBitmap(decodedByte);
                    uploadReceiptText.setText("Image Added");
                    uploadReceiptText.setTextColor(getResources().getColor(R.color.green_600));
                }

            }
        }

    }

    /**
     * Compresses the bitmap into memory as JPEG at quality 70 and Base64-encodes the bytes; the
     * DEFAULT flag wraps the output with newlines, and those are sent as part of the form value.
     */
    public static String Bitmap_to_base64(Activity activity, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] imageByte = baos.toByteArray();

        return Base64.encodeToString(imageByte, Base64.DEFAULT);
    }

    /**
     * Queries the DATA column for the URI and takes the first row. The result is "Not found" when
     * the cursor is null, has no rows or holds a null path; a provider without that column makes
     * getColumnIndexOrThrow throw.
     */
    public String getPath(Uri uri) {
        // try to retrieve the image path from the media store
        // this will only work for images selected from gallery
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if( cursor != null ){
            try
            {
                if(cursor.moveToFirst()) path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
            finally
            {
                cursor.close();
            }
        }
        // this is our fallback here
        return path == null ? "Not found" : path;
    }
    /**
     * Applies the same first four checks, in the same order, as sendNeftRequest but needs no
     * image; only the first empty field gets its toast. A valid entry is appended to the list and
     * the four inputs are cleared.
     */
    private void saveNewBankDetails() {
        if (accountNumberText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Your Account Number!", Toast.LENGTH_SHORT).show();
        }else if (bankNameText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Your Bank Name!", Toast.LENGTH_SHORT).show();
        }else if (ifscCodeText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Your IFSC Code!", Toast.LENGTH_SHORT).show();
        }else if (accountNameText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Your Account Holder Name!", Toast.LENGTH_SHORT).show();
        }
        else {
            BankDetails bankDetails = new BankDetails();
            bankDetails.setHolderName(accountNameText.getText().toString().trim());
            bankDetails.setAccountNumber(accountNumberText.getText().toString().trim());
            bankDetails.setBankName(bankNameText.getText().toString().trim());
            bankDetails.setIfscCode(ifscCodeText.getText().toString().trim());
            Gson gson = new Gson();
            // The key includes userId, so each user on the device keeps a separate list; with an
            // empty userId all such entries share one key.
            String key = "bankDetailsJsonList" + userId;
            // A missing key yields "[]", so the first save starts from an empty list; the
            // TypeToken gives Gson the generic element type. Identical entries are appended again
            // without any check.
            ArrayList<BankDetails> bankDetailsList = gson.fromJson(preferences.getString(key, "[]"), new TypeToken<ArrayList<BankDetails>>() {}.getType());
            bankDetailsList.add(bankDetails);
            editor.putString(key, gson.toJson(bankDetailsList));
            // commit writes synchronously before the fields are cleared; its boolean result is not
            // checked.
            editor.commit();
            accountNumberText.setText("");
            accountNameText.setText("");
            bankNameText.setText("");
            ifscCodeText.setText("");
        }
    }

    /**
     * Posts user_id and fills the form from the "details" object in the reply. A missing "details"
     * or key, or a non-JSON body, raises JSONException, which shows a toast.
     */
    private void setUserBankAccountDetails() {

        StringRequest getBankDetailRequest = new StringRequest(Request.Method.POST, getUserBankUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress view is hidden only here, on a server reply.
                findViewById(R.id.neft_pb).setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject detailObject = jsonObject.getJSONObject("details");

                    // The holder name always comes from the name stored in preferences, not from
                    // the server.
                    accountNameText.setText(userName);

                    // org.json returns the text "null" for a JSON null, so a reply such as
                    // {"account_no":null} leaves the field as it was instead of showing the word.
                    if (!detailObject.getString("account_no").equals("null")){
                        accountNumberText.setText(detailObject.getString("account_no"));
                    }if (!detailObject.getString("bank").equals("null")){
                        bankNameText.setText(detailObject.getString("bank"));
                    }if (!detailObject.getString("ifsc").equals("null")){
                        ifscCodeText.setText(detailObject.getString("ifsc"));
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something Went Wrong! Try After Sometime.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout or an HTTP error status, shows this same
                // message.
                Toast.makeText(getApplicationContext(), "Your Internet Connection Is Slow! Try Again Later.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id",userId);
                return hashMap;
            }
        };

        MySingleton.getInstance(this).addToRequestQueue(getBankDetailRequest);
    }

    /**
     * Checks run in a fixed order and the first empty field stops the submit. Emptiness is tested
     * on untrimmed text, so input made only of spaces passes and is then sent as an empty string
     * after trimming.
     */
    private void sendNeftRequest() {

        if (accountNumberText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Your Account Number!", Toast.LENGTH_SHORT).show();
        }else if (bankNameText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Your Bank Name!", Toast.LENGTH_SHORT).show();
        }else if (ifscCodeText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Your IFSC Code!", Toast.LENGTH_SHORT).show();
        }else if (accountNameText.getText().toString().isEmpty()){
            Toast.makeText(this, "Please Enter Your Account Holder Name!", Toast.LENGTH_SHORT).show();
        }else if (base_64.isEmpty()) {
            Toast.makeText(this, "Please Select a Image!", Toast.LENGTH_SHORT).show();
        } else {
            accountNumber = accountNumberText.getText().toString().trim();
            accountName = accountNameText.getText().toString().trim();
            bankName = bankNameText.getText().toString().trim();
            ifscCode = ifscCodeText.getText().toString().trim();

            // The reply must be JSON with "msg" and "success"; a missing key falls into the
            // JSONException branch.
            StringRequest bankDetailRequest = new StringRequest(Request.Method.POST, bankDetailurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // The server message is shown whatever the outcome; only success true
                        // opens HomeActivity, and this activity is not finished.
                        Toast.makeText(NEFTActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getBoolean("success")){
                            startActivity(new Intent(NEFTActivity.this,HomeActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(NEFTActivity.this, "Something Went Wrong! Try After Sometime.", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(NEFTActivity.this, "Something Went Wrong! Try After Sometime.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id",userId);
                    map.put("account_no",accountNumber);
                    map.put("bank",bankName);
                    map.put("ifsc",ifscCode);
                    map.put("account_holder_name",accountName);
                    // Sends the whole Base64 JPEG as a form field, so the body grows with the
                    // image size.
                    map.put("bankRecieptimg",base_64);
                    return map;
                }
            };
            MySingleton.getInstance(this).addToRequestQueue(bankDetailRequest);
        }
    }
}
