/*
 * Supplies one thumbnail per page of a MuPDFCore document to an adapter-backed list or gallery and
 * highlights one page. The page count comes from countPages(). Each getView call renders its page
 * with drawPage, puts the bitmap on an ImageView and also stores it as the view's tag. The
 * selected page gets a border drawable and every other page a transparent background.
 * setSelectedPosition moves that highlight and asks the list to rebind.
 */
package com.torviren.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torviren.app.R;
import com.artifex.mupdfdemo.MuPDFCore;

public class PdfAdapter extends BaseAdapter
{
	private final Context mContext;
	private final MuPDFCore mCore;
	private LayoutInflater mLayoutInflater;

	// Gallery attributes
	int selectedPosition;

	public PdfAdapter( Context c, MuPDFCore core )
	{
		mContext = c;
		mCore = core;
		mLayoutInflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		// The last page starts out selected, so with 5 pages selectedPosition is 4; with 0 pages
		// it is -1, which matches no position.
		selectedPosition = mCore.countPages() - 1;
	}

	@Override
	public int getCount()
	{
		return mCore.countPages();
	}

	@Override
	public Object getItem( int position )
	{
		return null;
	}

	@Override
	public long getItemId( int position )
	{
		return 0;
	}

	public void setSelectedPosition( int position )
	{
		selectedPosition = position;
		// Rebinding makes getView run again for visible rows, which re-applies the border to the
		// new position and clears it from the old one.
		notifyDataSetChanged();
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ImageView image = null;

		if( convertView == null )
		{
			convertView = mLayoutInflater.inflate( R.layout.single_image, null );

			// The page is rendered on every call, whether the view is new or recycled, so nothing
			// is cached between binds.
			Bitmap thumbnail = mCore.drawPage( position, 100, 100, 0, 0, 100, 100 );
			image = (ImageView)convertView.findViewById( R.id.image );
			if( thumbnail != null )
			{
				image.setImageBitmap( thumbnail );
			}
			// The tag holds the rendered bitmap, or null if drawPage returned nothing.
			image.setTag( thumbnail );
		}
		else
		{
			// The recycled view is the thumbnail ImageView returned earlier
			image = (ImageView)convertView;
			Bitmap thumbnail = mCore.drawPage( position, 100, 100, 0, 0, 100, 100 );
			if( thumbnail != null )
			{
				image.setImageBitmap( thumbnail );
			}
			image.setTag( thumbnail );
		}

		// Both branches set a background, so a recycled view never keeps the border from the page
		// it showed before.
		if( position == selectedPosition )
		{
			image.setBackgroundResource( R.drawable.customborder );
		}
		else
		{
			image.setBackgroundResource( R.color.transparent );
		}

		// Returning the ImageView rather than the inflated convertView is what makes the cast in
		// the recycling branch valid when this view comes back.
		return image;
	}
}
