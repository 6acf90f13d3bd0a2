// libAndroidImageFilter: the native side of com.melbetec.imagefilter.NativeFilterFunc. Every
// function edits the CV_8UC4 RGBA Mat at the given address in place.
#include <jni.h>
#include <cmath>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
#include <opencv2/xphoto/oilpainting.hpp>

using namespace cv;

#define FILTER(name, ...) \
    extern "C" JNIEXPORT void JNICALL Java_com_melbetec_imagefilter_NativeFilterFunc_##name( \
        JNIEnv *, jclass, jlong addr, ##__VA_ARGS__)

static Mat rgbOf(const Mat &img) {
    Mat rgb;
    cvtColor(img, rgb, COLOR_RGBA2RGB);
    return rgb;
}

// Writes the three colour channels back, keeping the alpha channel.
static void putRgb(Mat &img, const Mat &rgb) {
    int fromTo[] = {0, 0, 1, 1, 2, 2};
    mixChannels(&rgb, 1, &img, 1, fromTo, 3);
}

// Gray from a per-pixel combination of r, g and b.
static void putGray(Mat &img, const Mat &gray) {
    int fromTo[] = {0, 0, 0, 1, 0, 2};
    mixChannels(&gray, 1, &img, 1, fromTo, 3);
}

// Skin smoothing: an edge-preserving (bilateral) blur, blended in by amount.
FILTER(beautifyImage, jdouble amount, jint level) {
    Mat &img = *(Mat *) addr;
    Mat rgb = rgbOf(img), smooth;
    bilateralFilter(rgb, smooth, level * 2, level * 10.0, level * 2.0);
    addWeighted(smooth, amount, rgb, 1.0 - amount, 0, rgb);
    putRgb(img, rgb);
}

// Pencil sketch: the gray image colour-dodged with its blurred negative; the level sets the blur.
FILTER(opencvSketchFilter, jint width, jint height, jint level) {
    Mat &img = *(Mat *) addr;
    Mat gray, blurred, sketch;
    cvtColor(img, gray, COLOR_RGBA2GRAY);
    GaussianBlur(255 - gray, blurred, Size(level * 2 + 1, level * 2 + 1), 0);
    divide(gray, 255 - blurred, sketch, 256.0);
    cvtColor(sketch, img, COLOR_GRAY2RGBA);
}

FILTER(opencvMaxinumComponent) {
    Mat &img = *(Mat *) addr;
    std::vector<Mat> ch;
    split(img, ch);
    putGray(img, max(max(ch[0], ch[1]), ch[2]));
}

FILTER(opencvMinimumComponent) {
    Mat &img = *(Mat *) addr;
    std::vector<Mat> ch;
    split(img, ch);
    putGray(img, min(min(ch[0], ch[1]), ch[2]));
}

// A blurred copy screened over the image.
FILTER(opencvSoftGlow) {
    Mat &img = *(Mat *) addr;
    Mat rgb = rgbOf(img), glow, screen;
    GaussianBlur(rgb, glow, Size(0, 0), 8);
    multiply(Scalar::all(255) - rgb, Scalar::all(255) - glow, screen, 1.0 / 255);
    putRgb(img, Scalar::all(255) - screen);
}

// Oil paint: each pixel takes the colour most frequent in its neighbourhood of the given size.
FILTER(opencvOilPaint, jint size) {
    Mat &img = *(Mat *) addr;
    Mat painted;
    xphoto::oilPainting(rgbOf(img), painted, size, 1, COLOR_RGB2GRAY);
    putRgb(img, painted);
}

// Ripple around the centre (fractions of width and height), sampled bilinearly. As in
// RippleFilter.mapCoordinates, the shorter axis is stretched so the ripples stay circular.
FILTER(opencvBilinearDisort, jdouble wavelength, jdouble amplitude, jdouble phase, jdouble centerX,
       jdouble centerY) {
    Mat &img = *(Mat *) addr;
    const double fX = img.cols, fY = img.rows;
    const double xs = fX < fY ? fY / fX : 1, ys = fX > fY ? fX / fY : 1;
    const double cx = fX * centerX, cy = fY * centerY;
    Mat mapX(img.size(), CV_32FC1), mapY(img.size(), CV_32FC1), out;
    for (int y = 0; y < img.rows; y++) {
        for (int x = 0; x < img.cols; x++) {
            const double tx = (x - cx) * xs, ty = (y - cy) * ys;
            const double offset = amplitude * std::sin(2 * CV_PI * std::sqrt(tx * tx + ty * ty) / wavelength + phase);
            mapX.at<float>(y, x) = (float) std::min(fX - 1, std::max((tx + offset) / xs + cx, 0.0));
            mapY.at<float>(y, x) = (float) std::min(fY - 1, std::max((ty + offset) / ys + cy, 0.0));
        }
    }
    remap(img, out, mapX, mapY, INTER_LINEAR, BORDER_REPLICATE);
    out.copyTo(img);
}

// Radial blur toward the centre (on the -1..1 scale), in 16.16 fixed point as
// ZoomBlurFilter.processPixels describes it.
FILTER(opencvZoomBlur, jint strength, jdouble centerY, jdouble centerX) {
    Mat &img = *(Mat *) addr;
    const Mat src = img.clone();
    const int w = img.cols, h = img.rows;
    const int offsetX = (int) (w * centerX * 32768.0) + 32768 * w;
    const int offsetY = (int) (h * centerY * 32768.0) + 32768 * h;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            const Vec4b &p = src.at<Vec4b>(y, x);
            int r = p[0] * 255, g = p[1] * 255, b = p[2] * 255, pixelCount = 255;
            int distX = 65536 * x - offsetX, distY = 65536 * y - offsetY;
            for (int i = 0; i < 64; i++) {
                distX -= ((distX / 16) * strength) / 1024;
                distY -= ((distY / 16) * strength) / 1024;
                const int pX = (offsetX + distX + 32768) / 65536, pY = (offsetY + distY + 32768) / 65536;
                if (pX >= 0 && pX < w && pY >= 0 && pY < h) {
                    const Vec4b &s = src.at<Vec4b>(pY, pX);
                    r += s[0] * 255;
                    g += s[1] * 255;
                    b += s[2] * 255;
                    pixelCount += 255;
                }
            }
            img.at<Vec4b>(y, x) = Vec4b(saturate_cast<uchar>(r / pixelCount), saturate_cast<uchar>(g / pixelCount),
                                        saturate_cast<uchar>(b / pixelCount), 255);
        }
    }
}
