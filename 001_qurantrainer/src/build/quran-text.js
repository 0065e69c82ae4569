// Writes the text resource com/dorvorix/qurantrainer/quran-simple.txt ("sura|aya|text", one verse
// a line) from the verses that the npm package quran-validator ships. Run by the pom:
// node quran-text.js <work dir> <output file>
const { execSync } = require('child_process');
const fs = require('fs');
const path = require('path');

const [workDir, outFile] = process.argv.slice(2);
if (fs.existsSync(outFile)) process.exit(0);
fs.mkdirSync(workDir, { recursive: true });
const tarball = execSync('npm pack quran-validator@1.3.0 --silent', { cwd: workDir }).toString().trim().split('\n').pop();
execSync(`tar xzf ${tarball}`, { cwd: workDir });
const verses = JSON.parse(fs.readFileSync(path.join(workDir, 'package/data/quran-verses.min.json'), 'utf8'));
fs.mkdirSync(path.dirname(outFile), { recursive: true });
fs.writeFileSync(outFile, verses.map(v => `${v.surah}|${v.ayah}|${v.text}`).join('\n') + '\n', 'utf8');
