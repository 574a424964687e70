/*
 * Parcelable holder for a frame image's transform Matrix and its image Uri, so that state can be
 * saved and restored. The matrix is written as its 9 float values followed by the Uri, and the
 * Parcel constructor reads them back in that same order, so a change to one side needs the same
 * change on the other.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook;

import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/*
 * Entity dùng để lưu trạng thái của FrameImage
 */

public class FrameEntity implements Parcelable {

    public Matrix mMatrix;
    public Uri mImage;

    /**
     * Starts with an identity matrix and no image.
     */
    public FrameEntity() {
        this.mMatrix = new Matrix();
    }

    private FrameEntity(Parcel in) {
        this.mMatrix = new Matrix();
        float[] values = new float[9];
        in.readFloatArray(values);
        mMatrix.setValues(values);
        mImage = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<FrameEntity> CREATOR = new Creator<FrameEntity>() {
        @Override
        public FrameEntity createFromParcel(Parcel in) {
            return new FrameEntity(in);
        }

        @Override
        public FrameEntity[] newArray(int size) {
            return new FrameEntity[size];
        }
    };

    /*
     * getMatrix trả về clone copy của mMatrix hiện tại
     */
    public Matrix getMatrix() {
        return new Matrix(mMatrix);
    }

    /**
     * Copies the values into the matrix this entity owns, so later changes to the argument do not
     * affect it.
     */
    public void setMatrix(Matrix matrix) {
        this.mMatrix.set(matrix);
    }

    public Uri getImage() {
        return mImage;
    }

    public void setImage(Uri image) {
        this.mImage = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        float[] values = new float[9];
        mMatrix.getValues(values);
        dest.writeFloatArray(values);
        dest.writeParcelable(mImage, flags);
    }
}
