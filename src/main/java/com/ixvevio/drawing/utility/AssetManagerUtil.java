/*
 * Looks up cached resources in an IAssetManager2D by ResourceId and narrows them to a requested
 * class through Guard.as. The texture lookup builds on that and only hands back a cached texture
 * whose width and height match the request.
 */
package com.ixvevio.drawing.utility;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;

public final class AssetManagerUtil
{
    public static <TResource extends IDisposable> TResource tryGetResource(IAssetManager2D assetManager, ResourceId cacheKey, Class<TResource> clazz)
    {
        return Guard.as(assetManager.getResource(cacheKey), clazz);
    }

    public static <T extends ITexture2D> T tryGetTextureWithSize(IAssetManager2D assetManager, ResourceId cacheKey, int width, int height, Class<T> clazz)
    {
        ITexture2D tmpTextureCache = tryGetResource(assetManager, cacheKey, clazz);

        if(tmpTextureCache == null || tmpTextureCache.getWidth() != width || tmpTextureCache.getHeight() != height)
        {
            // Every miss, whether nothing usable was found or the size differs, disposes the entry
            // under this key and returns null.
            assetManager.disposeResource(cacheKey);
            return null;
        }
        else
        {
            return (T)tmpTextureCache;
        }

    }
}
