/*
 * Delayed action for the photo source dialog: index 0 starts the camera with code 1, index 1 the
 * album with code 2, and any other index does nothing.
 */
package com.selnoren.taxi.driver.activity;

class RegThirdPhotoChoiceRunnable implements Runnable {

    private final RegThirdPhotoChoiceListener owner;
    private final int buttonIndex;

    RegThirdPhotoChoiceRunnable(RegThirdPhotoChoiceListener owner, int buttonIndex){
        this.owner = owner;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public void run() {
        // item 0 is the camera, item 1 the album
        if(buttonIndex == 0){
            // Codes 1 and 2 equal the action numbers handled by the image path task.
            owner.activity.takePhoto(1);
        }
        else if(buttonIndex == 1){
            owner.activity.pickPhotoFromAlbum(2);
        }
    }
}
