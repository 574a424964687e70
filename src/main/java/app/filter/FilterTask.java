/*
 * Runs a GPUImage filter off-screen over a job's bitmap and hands the result to the job's
 * listener. The filter, and any two-input children of a group, are set to normal rotation with a
 * vertical flip. The image is then rendered into a PixelBuffer sized to the input, and the bitmap
 * read back from it replaces the input. On any failure the input bitmap is passed on unchanged. A
 * BitmapResultListener is told on the running thread, then postFiltered is delivered through the
 * job's Handler.
 */
package app.filter;

import android.graphics.Bitmap;

import java.util.List;

import app.filter.listener.BitmapResultListener;
import app.filter.listener.FilterResultListener;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class FilterTask implements Runnable {

	public final FilterJob job;

	public FilterTask(FilterJob job) {
		this.job = job;
	}

	@Override
	public void run() {
		Bitmap bm = job.bitmap;
		GPUImageFilter filter = job.filter;

		// With no filter, or a missing or recycled bitmap, the job's bitmap is delivered as it is.
		if(filter!=null && bm!=null && !bm.isRecycled()) {
			// processing
			GPUImageRenderer renderer = null;
			try {
				if(filter instanceof GPUImageTwoInputFilter){
					((GPUImageTwoInputFilter)filter).setRotation(Rotation.NORMAL,false,true);
				}

				if(filter instanceof GPUImageFilterGroup ){
					List<GPUImageFilter> filters = ((GPUImageFilterGroup)filter).getFilters();
					for(int i=0;i<filters.size();++i){
						GPUImageFilter f = filters.get(i);
						if(f instanceof GPUImageTwoInputFilter){
							((GPUImageTwoInputFilter)f).setRotation(Rotation.NORMAL,false,true);
						}
					}
				}

				// Prepare renderer
				renderer = new GPUImageRenderer(filter);

				if(bm.isRecycled()) {
					renderer.deleteImage();
				} else {
					renderer.setImageBitmap(bm, false);
				}

				renderer.setRotation(Rotation.NORMAL, false, true);

				// Make frame buffer
				PixelBuffer buffer = new PixelBuffer(bm.getWidth(), bm.getHeight());
				buffer.setRenderer(renderer);
				// The read-back bitmap is a new result; the input bitmap is not recycled here.
				bm = buffer.getBitmap();
				// Clean up
				renderer.deleteImage();
				buffer.destroy();
				// The filter is destroyed after this single run.
				filter.destroy();
			} catch (Throwable ignored) {
				// Also a device with no usable GL (no EGL library) ends here, with the input bitmap.
				try {
					// Clean up
					filter.destroy();
				} catch (Throwable ignoredError) {
				}
				// The renderer is still null when the failure came before it was built, for
				// example while setting rotations.
				if (renderer != null)
					renderer.deleteImage();
			}
		}

		// Callback
		FilterResultListener callback = job.callback;
		final Bitmap output = bm;
		if(callback instanceof BitmapResultListener)
			((BitmapResultListener) callback).onBitmapReady(output);

		// The job's bitmap reference is cleared on the Handler's thread just before postFiltered;
		// with a null callback, nothing is delivered there.
		job.handler.post(new Runnable() {
			@Override
			public void run() {
				FilterResultListener callback = FilterTask.this.job.callback;
				if (callback != null) {
					// Release bitmap
					job.bitmap = null;

					callback.postFiltered(output);
				}
			}
		});
	}

}
