/*
 * Handles uploaded images: the upload of one file and the removal of one stored image, both
 * through the Communicator singleton. The upload goes through multipartUpload with the application
 * context from App and a progress listener for the transfer; its text reply is parsed into an
 * ImageModel. Removal posts the image id and hands the reply text to the caller unparsed. Parse
 * failures reach onError with code -2, and network failures are converted by parseVolleyError.
 */
package apps.investments.halaal.us.halaalinvestments.core.Operators;

import apps.investments.halaal.us.halaalinvestments.core.App;
import apps.investments.halaal.us.halaalinvestments.core.communicator.Communicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.RequestsUrls;
import apps.investments.halaal.us.halaalinvestments.core.communicator.MultipartRequestOld;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers for uploaded images: the upload of one file and its removal.
 */
public class CommonOperator extends Operator {

    /**
     * Uploads the file as a multipart request. The reply is the stored image (id and URL), and
     * onSuccess receives it as an ImageModel.
     */
    public static void createImage(File file, final OnServerResponseListener listener, MultipartRequestOld.MultipartProgressListener progressListener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing is inside the try, so a reply that ImageModel cannot read reaches
                    // onError with code -2.
                    ImageModel imageModel = ImageModel.parse(response);
                    // The listener is a raw type, so onSuccess accepts the ImageModel as an Object
                    // and the caller has to cast it.
                    listener.onSuccess(imageModel);
                } catch (Exception e) {
                    listener.onError(new ErrorModel(-2, e.getMessage()));
                }
            }
        };
        //Prepare error listener
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Upload failures arrive here like any other request failure; progress updates go
                // only to progressListener.
                listener.onError(parseVolleyError(error));
            }
        };
        //Make request
        Communicator.getInstance().multipartUpload(App.getContext(), "upload-picture.php", file, params, responseListener, errorListener, progressListener);
    }

    /**
     * The raw reply text goes to the caller, which reads its status.
     */
    public static void removeImage(int imageId, final OnServerResponseListener<Object> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // The int is sent as decimal text with no range check, so 0 or a negative id is sent as it
        // is.
        params.put("image_id", String.valueOf(imageId));
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Passing the text through cannot fail, so there is no try; an exception thrown by
                // the caller's onSuccess propagates out of the Volley callback.
                listener.onSuccess(response);
            }
        };
        //Prepare error listener
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        //Make request
        Communicator.getInstance().postString(RequestsUrls.removeImage, params, responseListener, errorListener);
    }
}
