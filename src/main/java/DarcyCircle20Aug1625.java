import processing.core.PApplet;

public class DarcyCircle20Aug1625  extends PApplet {

int fieldsize=400;
float mag=0.5f;  // global magnification factor.


int[] originalsketch;
//must be twice the length of original Sketch as we have x,y for every point

float[] newsketch=new float[1000];
//must be at least twice the length of originalsketch as we're also including the distorted one

float[] transformedsketch=new float[1000]; 


int iterationcounter=0;  // counts how many times draw() has run
 
 int stopflag=0;
 
 int counter=0;
 int drawingstopflag=0;
 
 int xorigin=670; // x origin the sketch coordinates are measured from
 int yorigin=280; // y origin the sketch coordinates are measured from
 
 float picwidth=0; // width of initial picture
 float picheight=0;
 
// coefficients for how much of certain function are added into y
 
 float yb=1;
 float ym=0;
 float ye=0;
 float ys=0;
 float yc=0;
 float yr=0;
 
 float dyb=0;
 float dym=0;
 float dye=0;
 float dys=0;
 float dyc=0;
 float dyr=0;
 
 
int targetparam = 0;
  
  
public void setup()
{
  size(fieldsize*2,fieldsize);



// default font
  textFont(loadFont("ArialMT-16.vlw"),16);
  fill(0);
  text("XYZ 8 Jun 2014",2*fieldsize-120,fieldsize-18);

// Load the first line of the text file and split it into integer coordinates
   
   originalsketch = PApplet.parseInt(split(loadStrings("Fish.txt")[0],','));

//   Converts the original coordinates into values relative to (xorigin,yorigin).

   transformcoordinates();

//   Copy the values from transformedsketch[] into newsketch[].

  copytonewsketch();


  // This needs newsketch to be filled first, because it sets picwidth for adddistortion.
  workoutnewmag();

}



public void draw()
{

  iterationcounter++;
  
// Add distortion to each set of points   

   adddistortion();
  
//    Draws everything on the screen

   showonscreen();

  text("Y growth is set by this equation:",fieldsize+70,28);
  text("b + mx + e.exp(x) + s.sin(x) + c.cos(x) + ry",fieldsize+70,60);
  text("For the linear and exponential function, x is",fieldsize+70,90);
  text("normalized to the range 0-1, for the harmonic",fieldsize+70,110);
  text("functions it is normalized to the range 0-pi/2.",fieldsize+70,130);

  
  text("CURRENT VALUES:",fieldsize+70,170);
  

  dyb=fixDec(yb,2);
  dym=fixDec(ym,2);
  dye=fixDec(ye,2);
  dys=fixDec(ys,2);
  dyc=fixDec(yc,2);
  dyr=fixDec(yr,4);

  
   text("down    b = "+dyb+"    up",fieldsize+140,200);
   text("down    m = "+dym+"    up",fieldsize+140,230);
   text("down    e = "+dye+"    up",fieldsize+140,260);
   text("down    s = "+dys+"    up",fieldsize+140,290);
   text("down    c = "+dyc+"    up",fieldsize+140,320);
   text("down    r = "+dyr+" up",fieldsize+140,350);

  rectMode(CORNER);
  
  fill(128); // down arrow
  rect(fieldsize+120, 187, 16,16);

  rect(fieldsize+120, 217, 16,16);

  rect(fieldsize+120, 247, 16,16);

  rect(fieldsize+120, 277, 16,16);

  rect(fieldsize+120, 307, 16,16);

  rect(fieldsize+120, 337, 16,16);
  


  
    
  rect(fieldsize+300, 187, 16,16);  // up arrow

  rect(fieldsize+300, 217, 16,16);

  rect(fieldsize+300, 247, 16,16);

  rect(fieldsize+300, 277, 16,16);

  rect(fieldsize+300, 307, 16,16);

  rect(fieldsize+300, 337, 16,16);
  

  text("XYZ 8 Jun 2014",2*fieldsize-120,fieldsize-18);
 

 
 }
 
// fixes number of decimal places when displaying float

 
 public float fixDec(float value, int places) {
	    // Locale.ROOT always gives a '.' separator, so parseFloat can read the text back in any
	    // default locale.
	    return Float.parseFloat(String.format(java.util.Locale.ROOT, "%."+places+"f", value));
 }
 

 
 public void adddistortion()

  {
  
  // at the moment xtrans and ytrans are not used. The object will
  //   stay translated to wherever it happens to be.
  // This function now only uses the transformed array, so must work
  //   on that from the very beginning.
  
    float xtrans=0;
    float ytrans=0;
    float xnorm=0;
    float ynorm=0;
 
  xnorm=xtrans/picwidth;
 
  stopflag=0;
  counter=0;
  // Every frame starts again from transformedsketch, so the distortion is never applied on top of
  // an earlier frame's result.
  while(stopflag==0)
  {
    // picwidth comes from the previous workoutnewmag call, which measures newsketch, so setup must
    // call it before the first draw.
    xnorm=(transformedsketch[counter]-xtrans)/picwidth;


    ynorm=(transformedsketch[counter+1]-ytrans);

    
    // Only y is distorted. x is copied as it is.
    newsketch[counter  ]=transformedsketch[counter];
    if(ynorm<888888)
      {
      ynorm=yb*ynorm+ym*xnorm*ynorm+ye*exp(xnorm)*ynorm+ys*sin(xnorm*PI/2)*ynorm+yc*cos(xnorm*PI/2)*ynorm+yr*ynorm*ynorm;
      newsketch[counter+1]=ynorm;
      }



    
    // The loop stops on the y value, not x, so the end pair in Fish.txt must carry 888888 in both
    // places. The marker's y skips the formula above and is copied through unchanged.
    if(ynorm>888887 && ynorm<900000)
      {stopflag=1;}
    
     if(ynorm>888887)
      {newsketch[counter+1]=ynorm;}
      
    counter=counter+2;

  }
}

 
public void showonscreen()

{

  workoutnewmag();

  drawingstopflag=0;
  
  counter=0;
  float x0=0;
  float y0=0;
  float x1=0;
  float y1=0;
  // Points are drawn as a chain: each pass joins point n to point n+1 while counter moves on by
  // one pair.
  while(drawingstopflag==0)
  {
    x0=newsketch[counter];
    counter++;
    // y is negated because screen y grows downward.
    y0=newsketch[counter]*-1;
    counter++;
    x1=newsketch[counter];
    y1=newsketch[counter+1]*-1;
 
    // A segment is skipped when its start x is 999999 or more, or its end x is 888888 or more, so
    // such codes break the line.
    if(x0<999999 && x1 < 888888)
      {line(PApplet.parseInt(mag*x0+100),PApplet.parseInt(mag*y0+fieldsize/2),PApplet.parseInt(mag*x1+100),PApplet.parseInt(mag*y1+fieldsize/2));}

   if(x1==888888) {drawingstopflag=1;}
    
  }
}

public void workoutnewmag()

{
// works out what will be the new mag so that the eventual lines fill the screen



  float maxx=0;
  float maxy=0;
  float minx=999999;
  float miny=999999;
  
  counter=0;
  stopflag=0;
  while(stopflag==0)
    {

    // The upper bound keeps the end marker out of the maximum. No bound is needed for the minimum
    // because the marker is large.
    if(newsketch[counter]>maxx && newsketch[counter]<888888)
      {maxx=newsketch[counter];}
      
    if(newsketch[counter]<minx)
      {minx=newsketch[counter];}
      

      if(newsketch[counter]==888888)
      {stopflag=1;}  
         
   if(newsketch[counter+1]>maxy && newsketch[counter+1]<888888)
      {maxy=newsketch[counter+1];}
    if(newsketch[counter+1]<miny)
      {miny=newsketch[counter+1];}

            
      counter=counter+2;
    }
  picwidth=(maxx-minx);
  picheight=(maxy-miny); 
  
  // The picture is scaled to a quarter of the window height. For example, a width of 200 gives mag
  // = 400/(4*200) = 0.5.
  mag=fieldsize/(4*picwidth);

}


// converts values into values relative to (xorigin,yorigin). Codes above 9999 are flagged and understood as end of image indicators.




public void transformcoordinates()

{

println("Transforming coordinates");

 // counter and stopflag are fields shared by several methods, so each loop resets them first.
 counter=0;
 stopflag=0;
 
 int xoriginal=0;
 int yoriginal=0;
 
 int xtrans=0;
 int ytrans=0;

 
 while(stopflag==0)
 // read through whole original image
 {
    xoriginal=originalsketch[counter];
    yoriginal=originalsketch[counter+1];

// if it's a normal coordinate    
    
    xtrans=xorigin-xoriginal;
    // Values above 9999 are codes and are stored as they are, not moved relative to the origin.
    if(xoriginal>9999) // if the array says picture end just allocate the value
    {xtrans=xoriginal;}
    
    ytrans=yorigin-yoriginal;
    if(yoriginal>9999)
      {ytrans=yoriginal;}
 
    transformedsketch[counter  ]=xtrans;
    transformedsketch[counter+1]=ytrans;

    if(xoriginal==888888) // end of image flag, let's finish this
      {stopflag=1;}
    
    counter=counter+2; // just to remind us we're going up by two.
  }
}

public void copytonewsketch()

// just allocates values to equivalent positions in newsketch from transformedsketch.

{
  
  println("Copy to newsketch entered");
 counter=0;
 stopflag=0;
 
 while(stopflag==0)
 {
   newsketch[counter  ]=transformedsketch[counter];
   newsketch[counter+1]=transformedsketch[counter+1];
  
   if(transformedsketch[counter  ]==888888) {stopflag=1;}
   
   counter=counter+2;
 }
 println("leaving copytonewskectch");
}


 
 
public void mousePressed()
{
  println("mouse!");
  int mx=mouseX;
  int my=mouseY;
  
  
 // Each hit box is one pixel wider on every side than the 16-pixel square drawn in draw().
 if (mx>fieldsize+119 && mx<fieldsize+137 && my>186 && my<204) {println("mouse b down");if(yb>0.2f){yb=yb-0.2f;}}

 if (mx>fieldsize+299 && mx<fieldsize+317 && my>186 && my<204) {if(yb<8){yb=yb+0.2f;}}


 if (mx>fieldsize+119 && mx<fieldsize+137 && my>216 && my<234) {if(ym>=0.2f){ym=ym-0.2f;}}

 if (mx>fieldsize+299 && mx<fieldsize+317 && my>216 && my<234)   {if(ym<10){ym=ym+0.2f;}}

 if (mx>fieldsize+119 && mx<fieldsize+137 && my>246 && my<264) {if(ye>=0.1f){ye=ye-0.1f;}}

 if (mx>fieldsize+299 && mx<fieldsize+317 && my>246 && my<264)   {if(ye<5){ye=ye+0.1f;}}


 if (mx>fieldsize+119 && mx<fieldsize+137 && my>276 && my<294) {if(ys>=0.5f){ys=ys-0.5f;}}

 if (mx>fieldsize+299 && mx<fieldsize+317 && my>276 && my<294)   {if(ys<5){ys=ys+0.5f;}}


 if (mx>fieldsize+119 && mx<fieldsize+137 && my>306 && my<324) {if(yc>=0.5f){yc=yc-0.5f;}}

 if (mx>fieldsize+299 && mx<fieldsize+317 && my>306 && my<324)   {if(yc<5){yc=yc+0.5f;}}
 
 
  // r goes down in steps of 0.001 but up in steps of 0.0005.
  if (mx>fieldsize+119 && mx<fieldsize+137 && my>336 && my<354) {if(yr>=-0.003f){yr=yr-0.001f;}}

 if (mx>fieldsize+299 && mx<fieldsize+317 && my>336 && my<354)   {if(yr<0.005f){yr=yr+0.0005f;}}

// draw() never clears the window, so lines from earlier frames stay until a click clears it here.
background(230);
  

}

 

static public void main(String args[]) {
  // This name must match the class name for PApplet.main to start the sketch.
  String[] appletArgs = new String[] { "DarcyCircle20Aug1625" };
  if (args != null) {
    PApplet.main(concat(appletArgs, args));
  } else {
    PApplet.main(appletArgs);
  }
}
}
