/*
 * Mirrors Glide's RequestListener callbacks for load failure and success; GlideImageHelp's private
 * listener forwards each call here.
 */
package com.velriro.leyousm.external.glide;

import com.bumptech.glide.request.target.Target;
import com.velriro.leyousm.R;

public interface GlideRequestListener {
     boolean onException(Exception e, Object model, Target<?> target, boolean isFirstResource);

     boolean onResourceReady(Object resource, Object model, Target<?> target, boolean isFromMemoryCache, boolean
            isFirstResource);
}
