/*
 * FacebookResponse subtype for feed posts; it adds no data or behavior.
 */
package com.talriro.androiddistrict;

public class FacebookPostToFeedResponse extends FacebookResponse
{

    public FacebookPostToFeedResponse(FacebookGraphAPIRequest request, int responseState)
    {
        super(request, responseState);
    }
}
