@echo off
rem Stand-in for the Welvovik Suite application on Windows: the release repository stand-in packages it.
echo Welvovik Suite stand-in started in %~dp0..
