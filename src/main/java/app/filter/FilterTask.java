package app.filter;

import android.graphics.Bitmap;

import java.util.List;

import app.filter.filters.BitmapInputFilter;
import app.filter.filters.FilterGroup;
import app.filter.filters.ImageFilter;
import app.filter.listener.BitmapResultListener;
import app.filter.listener.FilterListener2;
import app.filter.render.BitmapUploadTask;
import app.filter.render.FilterRenderer;
import app.filter.util.ImageRotation;
import app.filter.util.OffscreenBuffer;

/**
 * Renders job.bitmap through job.filter, then reports the result to the job callback.
 */
public class FilterTask implements Runnable {

	public final FilterJob job;

	public FilterTask(FilterJob job) {
		this.job = job;
	}

	@Override
	public void run() {
		Bitmap bm = job.bitmap;
		ImageFilter filter = job.filter;

		// With no filter or no live bitmap, nothing is rendered and the input bitmap is reported
		// unchanged.
		if(filter!=null && bm!=null && !bm.isRecycled() && (bm!=null && !bm.isRecycled())) {
			// processing
			FilterRenderer renderer = null;
			try {
				// Input filters are set to normal rotation with vertical flip, the same transform
				// the renderer gets below.
				if(filter instanceof BitmapInputFilter){
					((BitmapInputFilter)filter).setRotation(ImageRotation.NORMAL,false,true);
				}

				if(filter instanceof FilterGroup ){
					List<ImageFilter> l= ((FilterGroup)filter).filters;
					for(int i=0;i<l.size();++i){
						ImageFilter f = l.get(i);
						if(f instanceof BitmapInputFilter){
							((BitmapInputFilter)f).setRotation(ImageRotation.NORMAL,false,true);
						}
					}
				}

				// Prepare renderer
				renderer = new FilterRenderer(filter);

				if(bm.isRecycled()) {
					renderer.clearImage();
				} else {
					renderer.queueTask(new BitmapUploadTask(renderer, bm, false));
				}

				renderer.rotation=ImageRotation.NORMAL;
				renderer.flipHorizontal=false;
				renderer.flipVertical=true;
				renderer.updateTransform();

				// Make frame buffer
				OffscreenBuffer buffer = new OffscreenBuffer(bm.getWidth(), bm.getHeight());
				buffer.setRenderer(renderer);
				// From here bm is the rendered copy; the original stays referenced by job.bitmap.
				bm = buffer.getBitmap();
				// Clean up
				renderer.clearImage();
				buffer.destroy();
				filter.destroy();
			} catch (Exception ignored) {
				try {
					// Clean up
					filter.destroy();
				} catch (Throwable ignoredError) {
				}
				if (renderer != null)
					renderer.clearImage();
			}
		}

		// Callback
		FilterListener2 callback = job.callback;
		final Bitmap output = bm;
		// Called on the worker thread, before postFiltered and before job.bitmap is cleared.
		if(callback instanceof BitmapResultListener)
			((BitmapResultListener) callback).onBitmapReady(output);

		// postFiltered runs on the thread of the job's Handler, not this one.
		job.handler.post(new Runnable() {
			@Override
			public void run() {
				FilterJob job = FilterTask.this.job;
				FilterListener2 callback = FilterTask.this.job.callback;
				// With no callback nothing is delivered and job.bitmap is kept.
				if (callback != null) {
					// Release bitmap
					job.bitmap = null;

					callback.postFiltered(output);
				}
			}
		});
	}

}
