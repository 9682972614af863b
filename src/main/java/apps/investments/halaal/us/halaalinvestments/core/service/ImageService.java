package apps.investments.halaal.us.halaalinvestments.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import apps.investments.halaal.us.halaalinvestments.core.Operators.CommonOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RealtyOperator;
import apps.investments.halaal.us.halaalinvestments.core.communicator.MultipartRequestOld;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.StartModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.RealtyModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads each local image of a realty, then sends the uploaded image list to the server in one
 * update. It stops itself once that update has succeeded.
 */
public class ImageService extends Service
{
    private static String EXTRA_REALTY = "extr_realty";
    private int counter;
    private RealtyModel realtyModel;
    ArrayList<ImageModel> uploadedImages;

    public ImageService()
    {}

    /**
     * Binds with BIND_AUTO_CREATE and also starts the service. Starting it keeps the uploads
     * running after the caller unbinds.
     */
    public static void start(Context context, RealtyModel realtyModel, ServiceConnection serviceConnection)
    {
        try
        {
            Intent i = new Intent(context, ImageService.class);
            i.putExtra(EXTRA_REALTY, realtyModel);
            context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            context.startService(i);
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A sticky restart after the system killed the service passes a null intent.
        realtyModel = intent != null ? (RealtyModel) intent.getParcelableExtra(EXTRA_REALTY) : null;
        try
        {
            if (realtyModel != null && realtyModel.getImageModels() != null && realtyModel.getImageModels().size() > 0)
            {
                // One answer is expected per image: an upload that succeeds or fails, or an image
                // skipped for having no file path. The update goes out after the last of them.
                counter = realtyModel.getImageModels().size();
                upLoadImages(realtyModel.getImageModels());

            }
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void upLoadImages(ArrayList<ImageModel> imageModels)
    {
        try
        {
            // Shared by every upload callback and collects the server-side images in the order
            // their responses arrive.
            uploadedImages = new ArrayList<>();
            for (ImageModel imageModel : imageModels)
            {
                if (imageModel != null && imageModel.getFilePath() != null)
                {
                    File file = new File(imageModel.getFilePath());
                    // Uploads start together without waiting for one another, so responses can
                    // come back in any order.
                    CommonOperator.createImage(file, new Operator.OnServerResponseListener()
                    {
                        @Override
                        public void onSuccess(Object response)
                        {
                            try
                            {
                                ImageModel uploadedImageMultiPart = (ImageModel) response;
                                uploadedImages.add(uploadedImageMultiPart);
                                imageAnswered();
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(ErrorModel e)
                        {
                            try
                            {
                                // A failed upload still counts as answered, so the uploaded ones
                                // are sent.
                                imageAnswered();
                                e.getCode();
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }, new MultipartRequestOld.MultipartProgressListener()
                    {
                        @Override
                        public void transferred(long transferredBytes, int progress)
                        {

                        }
                    });
                }
                else
                    imageAnswered();
            }
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Counts one image as answered. Only the last answer sends the list, so one update holds every
     * id and no shorter list can reach the server after it.
     */
    private void imageAnswered()
    {
        if (--counter == 0)
            upDateImages(joinImageIds(uploadedImages));
    }

    /**
     * Joins the image ids with commas and no spaces, for example 4, 7, 9 becomes "4,7,9". Returns
     * null for a null or empty list.
     */
    private String joinImageIds( ArrayList<ImageModel> imageModelArrayList)
    {
        String info = null;

        if (imageModelArrayList != null && imageModelArrayList.size() > 0)
        {
            for (ImageModel imageModel : imageModelArrayList)
            {
                if (info == null)
                    info = String.valueOf(imageModel.getId());
                else
                    info = info + "," + imageModel.getId();
            }
        }
        return info;
    }

    private void upDateImages(String imageIds)
    {
        // Without a realty there is nothing to update.
        if (realtyModel != null)
        {
            RealtyOperator.updateRealty(realtyModel, imageIds, new Operator.OnServerResponseListener<StartModel>()
            {
                @Override
                public void onSuccess(StartModel response)
                {
                    try
                    {
                        // Only a 200 status stops the service. Any other status or an error
                        // leaves it running.
                        if (response.getStatus() == 200)
                        {
                            stopSelf();
                        }

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorModel e)
                {
                }
            });
        }
    }
}
